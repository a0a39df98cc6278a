package `fun`.harshit.keeldeck.demo

import `fun`.harshit.keeldeck.model.Action
import `fun`.harshit.keeldeck.model.Button
import `fun`.harshit.keeldeck.model.ButtonState
import `fun`.harshit.keeldeck.model.CounterSpec
import `fun`.harshit.keeldeck.model.KvKey
import `fun`.harshit.keeldeck.model.MatchRule
import `fun`.harshit.keeldeck.model.Page
import `fun`.harshit.keeldeck.model.Panel
import `fun`.harshit.keeldeck.model.Profile
import `fun`.harshit.keeldeck.model.Script
import `fun`.harshit.keeldeck.model.SliderSpec
import `fun`.harshit.keeldeck.model.ToggleSpec
import `fun`.harshit.keeldeck.model.Trigger
import `fun`.harshit.keeldeck.model.Widget
import `fun`.harshit.keeldeck.proto.obj

/**
 * The profiles and scripts a new deck starts from: offered in the profile list, and what the demo
 * PC holds. The LeetCode profile reads the keys [LeetDemo] feeds.
 */
object Starter {
    private fun hotkey(vararg keys: String) = Action.of("hotkey", "keys" to keys.toList())
    private fun media(key: String) = Action.of("media", "key" to key)

    /** A catch-all desktop profile plus one per common app. */
    val all: List<Profile> = listOf(
        Profile(
            "desktop", "Desktop", icon = "monitor", default = true,
            pages = listOf(
                Page("desk-main", "Main", 3, 4, listOf(
                    Button("prev", 0, 0, label = "Prev", icon = "prev", onTap = media("prev")),
                    Button("play", 0, 1, label = "Play", icon = "playpause", onTap = media("playpause")),
                    Button("next", 0, 2, label = "Next", icon = "next", onTap = media("next")),
                    Button("mute", 0, 3, label = "Mute", icon = "volume", onTap = media("mute"),
                        states = listOf(ButtonState("audio.masterMuted", "Muted", "mute"))),
                    Button("volume", 1, 0, colSpan = 3, label = "Volume", slider = SliderSpec("audio.volume")),
                    Button("mic", 1, 3, label = "Mic", icon = "mic", toggle = ToggleSpec("audio.micMuted", hotkey("ctrl", "shift", "m"), hotkey("ctrl", "shift", "m")),
                        states = listOf(ButtonState("audio.micMuted", "Mic off", "micoff", "red"))),
                    Button("shot", 2, 0, label = "Ask ChatGPT", icon = "screenshot", onTap = Action.of("phoneScreenshot", "prompt" to "Explain this")),
                    Button("lock", 2, 1, label = "Lock", icon = "lock", onTap = hotkey("win", "l")),
                    Button("pomodoro", 2, 2, label = "Pomodoros", icon = "tomato", counter = CounterSpec("custom.pomodoros")),
                    Button("apps", 2, 3, label = "Apps", icon = "folder", folder = "desk-apps"),
                )),
                Page("desk-apps", "Apps", 2, 2, listOf(
                    Button("apps-back", 0, 0, label = "Back", icon = "back", back = true),
                    Button("notepad", 0, 1, label = "Notepad", icon = "edit", onTap = Action.of("launch", "path" to "notepad.exe")),
                    Button("mail", 1, 0, label = "Mail", icon = "mail", onTap = Action.of("url", "url" to "https://mail.google.com")),
                    Button("explorer", 1, 1, label = "Files", icon = "folder", onTap = hotkey("win", "e")),
                )),
            ),
        ),
        Profile(
            "chrome", "Chrome", icon = "globe", match = listOf(MatchRule(process = "^chrome$")),
            pages = listOf(Page("chrome-main", "Tabs", 2, 3, listOf(
                Button("tab-new", 0, 0, label = "New tab", icon = "new", onTap = hotkey("ctrl", "t")),
                Button("tab-close", 0, 1, label = "Close tab", icon = "close", onTap = hotkey("ctrl", "w")),
                Button("tab-reopen", 0, 2, label = "Reopen", icon = "undo", onTap = hotkey("ctrl", "shift", "t")),
                Button("page-back", 1, 0, label = "Back", icon = "back", onTap = Action.of("browser", "op" to "back")),
                Button("page-reload", 1, 1, label = "Reload", icon = "restart", onTap = Action.of("browser", "op" to "reload")),
                Button("devtools", 1, 2, label = "DevTools", icon = "bug", onTap = hotkey("f12")),
            ))),
        ),
        Profile(
            "vscode", "VS Code", icon = "code", match = listOf(MatchRule(process = "^Code$")),
            pages = listOf(Page("code-main", "Editor", 2, 3, listOf(
                Button("palette", 0, 0, label = "Commands", icon = "search", onTap = hotkey("ctrl", "shift", "p")),
                Button("save", 0, 1, label = "Save", icon = "save", onTap = hotkey("ctrl", "s")),
                Button("format", 0, 2, label = "Format", icon = "format", onTap = hotkey("shift", "alt", "f")),
                Button("terminal", 1, 0, label = "Terminal", icon = "terminal", onTap = hotkey("ctrl", "`")),
                Button("debug", 1, 1, label = "Debug", icon = "run", onTap = hotkey("f5")),
                Button("build", 1, 2, label = "Build", icon = "build", onTap = hotkey("ctrl", "shift", "b")),
            ))),
        ),
    )

    /** Run and Submit on a LeetCode problem page, with a panel of the result. */
    val leetcodeDemo: Profile = Profile(
        "leetcode-demo", "LeetCode", icon = "code",
        match = listOf(MatchRule(url = "leetcode\\.com/problems/", priority = 10)),
        pages = listOf(Page("lc-main", "Solve", 1, 3, listOf(
            Button("run", 0, 0, label = "Run", icon = "play", onTap = Action.of("browser", "op" to "action", "args" to obj("id" to "run"))),
            Button("submit", 0, 1, label = "Submit", icon = "check", onTap = Action.of("browser", "op" to "action", "args" to obj("id" to "submit"))),
            Button("copy-link", 0, 2, label = "Copy link", icon = "link", onTap = hotkey("ctrl", "l")),
        ))),
        panel = Panel("split", "Result", "page.lc.onProblem", listOf(
            Widget("lc-status", "status", key = "page.lc.status", textKey = "page.lc.detail"),
            Widget("lc-facts", "kv", keys = listOf(KvKey("Runtime", "page.lc.runtime"), KvKey("Memory", "page.lc.memory")), hideWhenEmpty = true),
            Widget("lc-passed", "progress", "Passed", "page.lc.passed", totalKey = "page.lc.total"),
            Widget("lc-tests", "tests", "Cases", "page.lc.tests", hideWhenEmpty = true),
        )),
    )

    val demoScripts: List<Script> = listOf(
        Script("say-hello", "Say hello", source = """using KeelDeck;

await Deck.Log("Hello from Keel Deck");
await Deck.Log("The demo PC runs no real code.");
await Deck.Notify("Hello from the demo PC");
"""),
        Script("chrome-focus", "Log Chrome focus", source = """using KeelDeck;

var f = await Deck.Focused();
await Deck.Log($"Chrome focused: {f.Title}");
""", triggers = listOf(Trigger(obj("type" to "focus", "event" to "enter", "match" to MatchRule(process = "^chrome$").toJson())))),
    )
}
