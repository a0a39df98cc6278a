/*
 * Holds the starter C# scripts and the short snippets an editor can drop in, plus two editing
 * helpers. Snippets carry a group label, and groups derives the distinct labels from them, so the
 * order of the snippet list sets the order of the groups. insert splices snippet code into editor
 * text at a cursor and returns the new cursor position. newName picks a name that does not clash
 * with existing ones. Nothing here is mutable, and the lists are built once when the object is
 * first used.
 */
package `fun`.harshit.keeldeck.logic

// Starter scripts and editor helpers.
object ScriptTemplates {

    /**
     * A script fragment for insertion: group is the label that groups collects, and code is the
     * text meant to be passed to insert.
     */
    class Snippet(val group: String, val title: String, val code: String)

    /**
     * A whole starter script; source is the full script text, and every entry below begins with a
     * using line for KeelDeck.
     */
    class Template(val name: String, val about: String, val source: String)

    /**
     * Each source is a Kotlin raw string, so its C# text is kept as written, and each one ends
     * with a newline before the closing quotes. The C# interpolated strings are not expanded by
     * Kotlin, because a dollar sign followed by a quote does not start a Kotlin template.
     */
    val templates = listOf(
        Template("Blank", "An empty script with a log line.", """using KeelDeck;

await Deck.Log("Hello from Keel Deck");
"""),
        Template("Click, wait, type", "Click a spot in the focused window, wait, then type and press Enter.", """using KeelDeck;

// Coordinates are relative to the focused window.
await Deck.Click(120, 80, windowRelative: true);
await Deck.Wait(300);
await Deck.TypeText("hello from Keel Deck");
await Deck.Hotkey("enter");
"""),
        Template("Chrome: copy page as a link", "Copies the current tab as a Markdown link (needs the browser extension).", """using KeelDeck;

var f = await Deck.Focused();
if (f.Url is null) { await Deck.Notify("No browser tab known: is the extension paired?"); return; }
await Deck.Clipboard.Set($"[{f.PageTitle ?? f.Title}]({f.Url})");
await Deck.Notify("Link copied");
"""),
        Template("Chrome: page action", "Runs a page action declared by a page profile, then reads the result.", """using KeelDeck;

await Deck.Browser.SwitchTab("leetcode");
await Deck.Browser.PageAction("run");
await Deck.Browser.Wait(".result-state", timeoutMs: 20000);
var page = await Deck.Browser.ReadPage("selector", ".result-state");
await Deck.Notify(page.Items?.FirstOrDefault() ?? "no result");
"""),
        Template("Run when an app gets focus", "Stays alive and reacts every time Chrome comes to the front. Add a focus trigger to start it by itself.", """using KeelDeck;

await Deck.OnFocus(new WindowMatch { Process = "chrome" }, async e =>
{
    await Deck.Log($"Chrome focused: {e.PageTitle ?? e.Title}");
    await Deck.State.Set("chrome.lastTitle", e.PageTitle ?? e.Title);
}, fireNow: true);

await Deck.Listen();
"""),
        Template("React to mic mute", "Watches a state key and reacts when it changes.", """using KeelDeck;

await Deck.State.OnChange("audio.micMuted", async c =>
{
    bool muted = c.As<bool>();
    await Deck.State.Set("micLabel", muted ? "MIC OFF" : "MIC LIVE");
    if (muted) await Deck.Notify("Your mic is muted");
});

await Deck.Listen();
"""),
        Template("Repeat a macro", "Plays a recorded macro several times, stopping if the run is cancelled.", """using KeelDeck;

string name = Deck.Trigger.Arg("macro", "my-macro");
for (int i = 0; i < 5 && !Deck.Cancelled.IsCancellationRequested; i++)
{
    await Deck.Progress($"run {i + 1}/5");
    await Deck.Macro.Play(name, speed: 1.5);
    await Deck.Wait(500);
}
"""),
        Template("Open my work setup", "Launches apps and links in one go.", """using KeelDeck;

await Deck.OpenUrl("https://github.com");
await Deck.Launch(@"C:\Windows\System32\notepad.exe");
await Deck.Wait(800);
await Deck.Notify("Work setup ready");
"""),
        Template("Game: wait for a pixel", "Waits until a screen pixel has a colour, then presses a key. Best effort: games with anti-cheat may ignore injected input.", """using KeelDeck;

await Deck.WaitUntil(async () => await Deck.Screen.PixelIs(960, 540, "#00FF00", tolerance: 24), timeoutMs: 60000);
await Deck.Press("space");
await Deck.Wait(80);
await Deck.Release("space");
""")
    )

    /**
     * These are ordinary Kotlin strings, so \n splits a snippet over several lines and \\ yields
     * the single backslash the C# verbatim @"" paths expect. Names like x, y, w and name are
     * placeholders that the inserted code leaves for the user to fill in.
     */
    val snippets = listOf(
        Snippet("Input", "Click", "await Deck.Click(x, y);"),
        Snippet("Input", "Click in the focused window", "await Deck.Click(120, 80, windowRelative: true);"),
        Snippet("Input", "Double click", "await Deck.DoubleClick(x, y);"),
        Snippet("Input", "Right click", "await Deck.RightClick(x, y);"),
        Snippet("Input", "Move the mouse", "await Deck.Move(x, y, durationMs: 200);"),
        Snippet("Input", "Drag", "await Deck.Drag(x1, y1, x2, y2);"),
        Snippet("Input", "Scroll down", "await Deck.Scroll(-3);"),
        Snippet("Input", "Hotkey", "await Deck.Hotkey(\"ctrl\", \"shift\", \"p\");"),
        Snippet("Input", "Type text", "await Deck.TypeText(\"text\");"),
        Snippet("Input", "Hold a key", "await Deck.Press(\"w\");\nawait Deck.Wait(1500);\nawait Deck.Release(\"w\");"),
        Snippet("Input", "Tap a key", "await Deck.Tap(\"space\");"),
        Snippet("Input", "Wait", "await Deck.Wait(500);"),
        Snippet("Input", "Wait until", "await Deck.WaitUntil(async () => (await Deck.Focused()).Process == \"chrome\", timeoutMs: 10000);"),
        Snippet("Windows", "Focused window", "var w = await Deck.Focused();\nawait Deck.Log($\"{w.Process}: {w.Title}\");"),
        Snippet("Windows", "Find and focus a window", "var w = await Deck.Window.FindFirst(process: \"notepad\");\nif (w != null) await Deck.Window.Focus(w);"),
        Snippet("Windows", "Wait for a window", "var w = await Deck.Window.WaitFor(process: \"code\", timeoutMs: 15000);"),
        Snippet("Windows", "Move and resize", "await Deck.Window.Move(w, 0, 0);\nawait Deck.Window.Resize(w, 1280, 720);"),
        Snippet("Windows", "Launch a program", "await Deck.Launch(@\"C:\\Program Files\\App\\app.exe\");"),
        Snippet("Windows", "Open a link", "await Deck.OpenUrl(\"https://example.com\");"),
        Snippet("Clipboard", "Read the clipboard", "string text = await Deck.Clipboard.Get();"),
        Snippet("Clipboard", "Set the clipboard", "await Deck.Clipboard.Set(\"text\");"),
        Snippet("Screen", "Pixel colour check", "bool ok = await Deck.Screen.PixelIs(x, y, \"#FF0000\", tolerance: 16);"),
        Snippet("Screen", "Find an image and click it", "await Deck.Screen.ClickImage(@\"C:\\path\\button.png\", tolerance: 0.1);"),
        Snippet("Screen", "Screenshot", "var shot = await Deck.Screen.Screenshot();\nawait Deck.Log(shot.Path);"),
        Snippet("Audio", "Set volume", "await Deck.Audio.SetVolume(40);"),
        Snippet("Audio", "Change volume", "await Deck.Audio.ChangeVolume(-10);"),
        Snippet("Audio", "Toggle mute", "await Deck.Audio.Mute();"),
        Snippet("Audio", "Toggle mic mute", "await Deck.Audio.MicMute();"),
        Snippet("State", "Read a value", "int cpu = await Deck.State.Get<int>(\"system.cpu\");"),
        Snippet("State", "Set a value for buttons", "await Deck.State.Set(\"mine.count\", 3);"),
        Snippet("State", "React to a change", "await Deck.State.OnChange(\"audio.micMuted\", async c => await Deck.Log(c.As<bool>() ? \"muted\" : \"live\"));\nawait Deck.Listen();"),
        Snippet("Phone", "Notify the phone", "await Deck.Notify(\"Done\", title: \"My script\");"),
        Snippet("Phone", "Log a line", "await Deck.Log(\"message\");"),
        Snippet("Phone", "Show progress", "await Deck.Progress(\"step 2 of 5\");"),
        Snippet("Phone", "Return a result", "await Deck.SetResult(\"value\");"),
        Snippet("Deck", "Switch profile", "await Deck.RunProfile(\"chrome\");"),
        Snippet("Deck", "Play a macro", "await Deck.Macro.Play(\"macro name\", speed: 1.0, repeat: 1);"),
        Snippet("Deck", "Run another script", "await Deck.RunScript(\"script-id\");"),
        Snippet("Deck", "Trigger argument", "string value = Deck.Trigger.Arg(\"name\", \"default\");"),
        Snippet("Deck", "Stay alive and listen", "await Deck.Listen();"),
        Snippet("Deck", "Loop until stopped", "while (!Deck.Cancelled.IsCancellationRequested)\n{\n    // work\n    await Deck.Wait(1000);\n}"),
        Snippet("Deck", "When an app gets focus", "await Deck.OnFocus(new WindowMatch { Process = \"chrome\" }, e => Deck.Log(e.Title), fireNow: true);"),
        Snippet("Browser", "Click on the page", "await Deck.Browser.Click(selector: \"button.submit\");"),
        Snippet("Browser", "Type in a field", "await Deck.Browser.Type(\"input[name=q]\", \"text\");"),
        Snippet("Browser", "New tab", "await Deck.Browser.NewTab(\"https://example.com\");"),
        Snippet("Browser", "Switch to a tab", "await Deck.Browser.SwitchTab(\"github\");"),
        Snippet("Browser", "Scroll the page", "await Deck.Browser.Scroll(600);"),
        Snippet("Browser", "Read the page text", "var page = await Deck.Browser.ReadPage(\"text\");\nawait Deck.Log(page.Text);"),
        Snippet("Browser", "Run a page action", "await Deck.Browser.PageAction(\"run\");"),
        Snippet("Browser", "Wait for an element", "await Deck.Browser.Wait(\".done\", timeoutMs: 15000);")
    )

    /**
     * distinct keeps first occurrences, so this yields Input, Windows, Clipboard, Screen, Audio,
     * State, Phone, Deck, Browser. Reordering snippets or adding a new group changes this list.
     */
    val groups: List<String> = snippets.map { it.group }.distinct()

    // Splice code into the source at the cursor, starting on a fresh line and
    // always ending with a newline. Returns the new text and where the cursor
    // should land, at the end of the insert.
    fun insert(text: String, cursor: Int, code: String): Pair<String, Int> {
        // Clamps the cursor so that an out-of-range value lands at the start or end instead of
        // making substring throw; for example, cursor 50 on a 10-character text inserts at 10.
        val at = cursor.coerceIn(0, text.length)
        val before = text.substring(0, at)
        val after = text.substring(at)
        // A newline goes before the code only when the cursor sits mid-line; at the very start, or
        // just after a newline, none is needed, so the code always begins its own line.
        val leading = if (before.isEmpty() || before.endsWith("\n")) "" else "\n"
        // The trailing newline is added even when the code already ends with one or the text after
        // the cursor starts with one, so a blank line can result.
        val trailing = "\n"
        val piece = leading + code + trailing
        val merged = before + piece + after
        // Worked example: text "ab", cursor 1, code "X" gives before "a", after "b", piece
        // "\nX\n", merged "a\nX\nb" and cursor 1 + 3 = 4, just before "b".
        return merged to (before.length + piece.length)
    }

    // Suggest the next free "Name" / "Name 2" / "Name 3" among taken names.
    fun newName(base: String, taken: Collection<String>): String {
        // A free base name comes back unchanged; numbering only starts at 2 when the base is
        // already taken.
        if (base !in taken) return base
        var i = 2
        // Counts up from 2 and returns the first free number, so taken {"Macro", "Macro 3"} gives
        // "Macro 2". The loop ends because taken is finite, and matching is exact and
        // case-sensitive.
        while ("$base $i" in taken) i++
        return "$base $i"
    }
}
