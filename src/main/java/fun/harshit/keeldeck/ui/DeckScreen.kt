/*
 * Builds the main deck screen. DeckScreen collects the hub's state flows and works out which
 * profile is active. With no PC agent it shows first-run choices; otherwise it passes everything
 * to DeckLoadedContent, which stacks the header, the connection banner, an extra content slot and
 * DeckBody. DeckBody keeps the open folder pages as a saved string and pages through the profile's
 * swipe pages. It asks PanelLogic how to lay out keys and data panel. Key callbacks either move
 * through folders locally or go back up to DeckScreen's onPress, which calls hub.press and plays
 * haptics. The profile picker and screenshot sheet are shown by DeckScreen's saved flags.
 */
package `fun`.harshit.keeldeck.ui

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import `fun`.harshit.keeldeck.Deck
import `fun`.harshit.keeldeck.DeckPrefs
import `fun`.harshit.keeldeck.cast.CastController
import `fun`.harshit.keeldeck.demo.DemoLink
import `fun`.harshit.keeldeck.demo.Starter
import `fun`.harshit.keeldeck.logic.PageNav
import `fun`.harshit.keeldeck.logic.PanelArrangement
import `fun`.harshit.keeldeck.logic.PanelLogic
import `fun`.harshit.keeldeck.logic.stateLookup
import `fun`.harshit.keeldeck.model.Button
import `fun`.harshit.keeldeck.model.Focus
import `fun`.harshit.keeldeck.model.Library
import `fun`.harshit.keeldeck.model.Page
import `fun`.harshit.keeldeck.model.Profile
import `fun`.harshit.keeldeck.net.ConnState
import app.ui.deck.ContinuousShape
import app.ui.deck.Dimens
import app.ui.deck.LocalDeckSnackbars
import app.ui.deck.MaterialIcons
import app.ui.deck.MenuItemSpec
import app.ui.deck.Motion
import app.ui.deck.Shapes
import app.ui.deck.Spacing
import app.ui.deck.Tone
import app.ui.deck.Variant
import app.ui.deck.banner
import app.ui.deck.chevronDown
import app.ui.deck.deckTheme
import app.ui.deck.empty
import app.ui.deck.hapticFail
import app.ui.deck.hapticOk
import app.ui.deck.iconButton
import app.ui.deck.outlined
import app.ui.deck.overflowMenu
import app.ui.deck.pickRow
import app.ui.deck.pressable
import app.ui.deck.screenGutter
import app.ui.deck.section
import app.ui.deck.sheet
import app.ui.deck.textStyles
import app.ui.deck.tintedIcon
import app.ui.deck.windowSize
import kotlinx.serialization.json.JsonElement

@Composable
fun DeckScreen(nav: DeckNav, modifier: Modifier = Modifier) {
    val deck = Deck
    val hub = deck.hub
    val conn by hub.conn.collectAsState()
    val connDetail by hub.connDetail.collectAsState()
    val library by hub.library.collectAsState()
    val stateMap by hub.state.collectAsState()
    val focus by hub.focus.collectAsState()
    val agentProfileId by hub.agentProfileId.collectAsState()
    val pinned by hub.pinnedProfileId.collectAsState()
    val pressing by hub.pressing.collectAsState()
    val activeAgent by hub.activeAgent.collectAsState()
    // Recomputed only when the library, the pinned id or the agent's profile id changes, so the
    // active profile stays stable across unrelated recompositions.
    val profile = remember(library, pinned, agentProfileId) {
        hub.resolveActive(library, pinned, agentProfileId)
    }
    val snackbar = LocalDeckSnackbars.current
    val view = LocalView.current
    val settings = deck.settings
    // Saveable flags keep an open picker or screenshot sheet open when the activity is recreated.
    var showPicker by rememberSaveable { mutableStateOf(false) }
    var showShotSheet by rememberSaveable { mutableStateOf(false) }

    // Hub events surface as snackbars for as long as the screen is shown.
    LaunchedEffect(Unit) {
        // Keyed on Unit, so the effect is not restarted by recomposition; the collection is
        // cancelled when DeckScreen leaves composition.
        hub.events.collect { snackbar.show(it) }
    }

    // No PC paired yet: offer pairing, demo mode and casting instead of the keypad.
    if (activeAgent == null) {
        // The early return below skips the rest of the screen. The delegated activeAgent cannot be
        // smart-cast, which is why the fallback for the title uses !!.
        DeckNoPcContent(
            onScan = { nav.open("pair") },
            onDemo = { Deck.hub.startDemo(DemoLink.record()) },
            onCast = { nav.open("cast") },
            modifier = modifier,
        )
        return
    }

    // Every other connection state, such as Offline or Rejected, counts as not online for the keys
    // and the empty-state text.
    val online = conn == ConnState.Online
    // Wraps hub.press so that the reply callback can choose the haptic; DeckBody calls this only
    // for keys that are neither back nor a resolvable folder.
    val onPress: (Profile, Button, String, Any?) -> Unit = { p, b, kind, payload ->
        hub.press(p, b, kind, payload) { reply ->
            // Only plain taps and holds without a payload get haptic feedback.
            if (payload == null && (kind == "tap" || kind == "hold")) {
                // A failed reply gives the failure haptic, so a tap on a key the PC rejects still
                // feels different from a successful one.
                if (reply.ok) hapticOk(view) else hapticFail(view)
            }
        }
    }

    // A pinned profile shows its own name. Otherwise the header names the focused PC process. If
    // either gives null, the name falls back to the profile name and then to the agent's name.
    val title = if (pinned != null) profile?.name else FriendlyApp.name(focus?.process)
    val castPhase by CastController.phase.collectAsState()
    val castWindow by CastController.windowName.collectAsState()

    // onRetry disconnects before connecting so the hub starts a new connection. The content slot
    // carries the cast status row above the keypad.
    DeckLoadedContent(
        state = DeckTopState(
            name = title ?: profile?.name ?: activeAgent!!.name,
            pinned = pinned != null,
            conn = conn,
            detail = connDetail,
        ),
        profile = profile,
        library = library,
        map = stateMap,
        online = online,
        pressing = pressing,
        prefs = settings,
        nav = nav,
        onPress = onPress,
        onChooseProfile = { showPicker = true },
        onShot = { showShotSheet = true },
        onCast = { nav.open("cast") },
        onRetry = {
            Deck.hub.disconnect()
            Deck.hub.connect()
        },
        modifier = modifier,
        content = {
            CastStatus(
                phase = castPhase,
                window = castWindow,
                onOpen = { nav.open("cast") },
                onShot = { showShotSheet = true },
            )
        },
    )
    // Composed on every pass after the loaded content, whether or not the screenshot sheet is
    // open.
    ShotConsentHost()
    if (showShotSheet) ShotSheet(onDismiss = { showShotSheet = false })
    // onEdit closes the picker before navigating, so the sheet is not left open behind the profile
    // editor.
    if (showPicker) ProfilePicker(
        library = library,
        pinned = pinned,
        focus = focus,
        onPick = { id ->
            // The empty id of "Follow the PC" clears the pin.
            hub.pin(id.ifEmpty { null })
            showPicker = false
        },
        onEdit = { id ->
            showPicker = false
            nav.open("profile:$id")
        },
        onDismiss = { showPicker = false },
    )
}

/** First-run content: pair with a PC, try demo mode or cast a window. */
@Composable
fun DeckNoPcContent(
    onScan: () -> Unit,
    onDemo: () -> Unit,
    onCast: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Shared gutter so the ghost button and cast tile line up with the empty-state block above
    // them.
    val gutter = screenGutter()
    // Centered and vertically scrollable, so the block sits in the middle of tall screens and can
    // still be reached on short ones.
    Column(
        modifier.fillMaxSize().verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        empty(
            title = "Control your PC from here",
            message = "Pair with the Deck Agent on your PC: open its tray menu, choose Pair phone, and scan the QR code. Or look around first in demo mode.",
            icon = DeckIcons.Monitor,
            cta = "Scan the QR code",
            onCta = onScan,
        )
        // The ghost variant keeps demo mode visually below the scan call to action.
        outlined(
            text = "Try demo mode",
            onClick = onDemo,
            modifier = Modifier.padding(horizontal = gutter),
            variant = Variant.Ghost,
        )
        CastEntryTile(onCast, Modifier.padding(horizontal = gutter, vertical = Spacing.m))
    }
}

/** The deck once a PC is known: header, connection banner, extra content and the keypad. */
@Composable
fun DeckLoadedContent(
    state: DeckTopState,
    profile: Profile?,
    library: Library,
    map: Map<String, JsonElement>,
    online: Boolean,
    pressing: Set<String>,
    prefs: DeckPrefs,
    nav: DeckNav,
    onPress: (Profile, Button, String, Any?) -> Unit,
    onChooseProfile: () -> Unit,
    onShot: () -> Unit,
    onCast: () -> Unit,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit = {},
) {
    val gutter = screenGutter()
    // The header, banner and content slot take their natural height. DeckBody's weight(1f) then
    // gives the keypad all remaining height.
    Column(modifier.fillMaxSize()) {
        DeckHeader(state.name, state.pinned, state.conn, onChooseProfile, nav, profile, onShot, onCast)
        ConnBanner(
            state.conn,
            state.detail,
            nav,
            onRetry,
            Modifier.padding(horizontal = gutter, vertical = Spacing.xs),
        )
        // Extra content gets the same gutter and a small spacing between items; an empty slot adds
        // nothing.
        Column(
            Modifier.padding(horizontal = gutter),
            verticalArrangement = Arrangement.spacedBy(Spacing.xs),
        ) {
            content()
        }
        DeckBody(
            profile,
            library,
            map,
            online,
            pressing,
            prefs,
            onPress,
            nav,
            Modifier.weight(1f).fillMaxWidth().padding(horizontal = gutter, vertical = Spacing.s),
        )
    }
}

/** Banner for a refused or unreachable PC; other states show nothing. */
@Composable
fun ConnBanner(
    state: ConnState,
    detail: String?,
    nav: DeckNav,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Only Rejected and Offline draw a banner. Rejected prefers the hub's detail text over the
    // generic refusal message.
    when (state) {
        ConnState.Rejected -> banner(
            text = detail ?: "The PC refused this phone.",
            modifier = modifier,
            tone = Tone.Error,
            action = "Pair again",
            onAction = { nav.open("pair") },
        )
        ConnState.Offline -> banner(
            text = "Keys are off until the PC is reachable.",
            modifier = modifier,
            tone = Tone.Warning,
            action = "Retry",
            onAction = onRetry,
        )
        else -> Unit
    }
}

/** The keypad, alone or arranged with the profile's data panel. */
@Composable
private fun DeckBody(
    profile: Profile?,
    library: Library,
    map: Map<String, JsonElement>,
    online: Boolean,
    pressing: Set<String>,
    prefs: DeckPrefs,
    onPress: (Profile, Button, String, Any?) -> Unit,
    nav: DeckNav,
    modifier: Modifier,
) {
    // With no active profile the keypad is replaced by an empty state. Its message depends on
    // whether the PC is online.
    if (profile == null) {
        Column(
            modifier.verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The call to action saves every starter profile through the hub, one saveProfile call
            // each.
            empty(
                title = "No profiles yet",
                message = if (online)
                    "The PC has not sent any profiles. Add the starter profiles or import one."
                else
                    "Connect once and the PC's profiles are copied here for offline use.",
                icon = MaterialIcons.noProfiles,
                cta = "Add starter profiles",
                onCta = { Starter.all.forEach { Deck.hub.saveProfile(it) } },
            )
            outlined(
                text = "Import a profile",
                onClick = { nav.open("profiles") },
                variant = Variant.Ghost,
            )
        }
        return
    }

    // The swipe pages are computed once per profile object.
    val swipe = remember(profile) { PageNav.swipePages(profile) }
    // The open folder pages, saved as their ids joined with '|'.
    var stackKey by rememberSaveable(profile.id) { mutableStateOf("") }
    val stack = remember(stackKey, profile) {
        // Splitting "" yields [""], so the empty filter turns it into no stack. Ids whose page has
        // gone are dropped: "a|b" with page b deleted becomes ["a"].
        stackKey.split('|').filter { it.isNotEmpty() && profile.page(it) != null }
    }
    // Back pops the top folder: ["a","b"] becomes "a", and on an empty stack dropLast leaves "". A
    // folder key whose page exists pushes it: ["a"] plus "c" becomes "a|c". A folder naming a
    // missing page falls through to onPress like any action key.
    val env = KeyEnv(map, online, pressing, prefs.showLabels, prefs.holdMs.toLong()) { button, kind, payload ->
        if (button.back) {
            stackKey = stack.dropLast(1).joinToString("|")
        } else if (button.folder != null && profile.page(button.folder) != null) {
            stackKey = (stack + button.folder).joinToString("|")
        } else {
            onPress(profile, button, kind, payload)
        }
    }
    val gap = if (prefs.compactGrid) Spacing.xs else Spacing.m
    // The page count lambda reads swipe.size, so the pager follows the current profile's swipe
    // pages.
    val pager = rememberPagerState { swipe.size }
    // The open folder takes priority over the pager page; with no folder and no swipe pages the id
    // is null and panelFor gets "".
    val pageId = stack.lastOrNull() ?: swipe.getOrNull(pager.currentPage)?.id
    val panel = profile.panelFor(pageId ?: "")
    val window = windowSize()
    // The lookup is rebuilt only when the state map changes, not on every recomposition.
    val lookup = remember(map) { stateLookup(map) }
    // The layout choice uses the panel, the state lookup, the window size and the first page's
    // button count, which is 0 when the profile has no pages.
    val arrangement = PanelLogic.arrangement(
        panel,
        lookup,
        window.width,
        window.height,
        profile.pages.firstOrNull()?.buttons?.size ?: 0,
    )
    // One lambda lets each arrangement place the same folder-aware keypad with its own modifier.
    val keys: @Composable (Modifier) -> Unit = { m -> DeckKeys(profile, stack, swipe, pager, gap, env, m) }
    // Every arrangement except KeysOnly dereferences panel, so PanelLogic must return Keys whenever
    // panelFor gives null.
    when (arrangement) {
        PanelArrangement.KeysOnly -> keys(modifier)
        // The panel is overlaid on the keypad's bottom-end corner as a square half the available
        // width on each side.
        PanelArrangement.Stacked -> BoxWithConstraints(modifier) {
            keys(Modifier.fillMaxSize())
            PanelPane(panel!!, map, profile.id, Modifier.align(Alignment.BottomEnd).size(maxWidth / 2), true)
        }
        // Keys take 68 percent of the width and the panel 32 percent, both at full height.
        PanelArrangement.Split -> Row(modifier, horizontalArrangement = Arrangement.spacedBy(Spacing.m)) {
            keys(Modifier.weight(0.68f).fillMaxHeight())
            PanelPane(panel!!, map, profile.id, Modifier.weight(0.32f).fillMaxHeight())
        }
        // No keys are composed, so presses are not possible in this arrangement.
        PanelArrangement.DataOnly -> PanelPane(panel!!, map, profile.id, modifier.fillMaxSize())
        // The panel fills the height left over by the single-row key strip beneath it.
        PanelArrangement.LargeStacked -> Column(modifier, verticalArrangement = Arrangement.spacedBy(Spacing.s)) {
            PanelPane(panel!!, map, profile.id, Modifier.weight(1f).fillMaxWidth(), true)
            KeyStrip(profile, env, gap)
        }
        // A two-wide key column on the left takes 35 percent; the panel takes 65 percent.
        PanelArrangement.LargeSplit -> Row(modifier, horizontalArrangement = Arrangement.spacedBy(Spacing.m)) {
            KeyColumn(profile, env, gap, Modifier.weight(0.35f).fillMaxHeight())
            PanelPane(panel!!, map, profile.id, Modifier.weight(0.65f).fillMaxHeight(), true)
        }
    }
}

/** Title with the profile picker, connection chips, cast and screenshot buttons, and the overflow menu. */
@Composable
fun DeckHeader(
    title: String,
    pinned: Boolean,
    state: ConnState,
    onChooseProfile: () -> Unit,
    nav: DeckNav,
    profile: Profile?,
    onShot: () -> Unit,
    onCast: () -> Unit,
) {
    Row(
        Modifier.fillMaxWidth().padding(start = screenGutter(), end = Spacing.xs),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The theme's corner style chooses between a continuous-curvature shape and the standard
        // card shape for the pressable title area.
        val shape = if (deckTheme().shape.corners == "continuous") {
            ContinuousShape(deckTheme().radius.card)
        } else {
            Shapes.card
        }
        // Tapping the title block opens the profile picker.
        Column(
            Modifier.weight(1f)
                .pressable(onClick = onChooseProfile, shape = shape, label = "Choose the profile")
                .padding(vertical = Spacing.s),
            verticalArrangement = Arrangement.spacedBy(Spacing.xs),
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(Spacing.xs),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f, fill = false) lets a short title sit next to the chevron while a long
                // one shrinks and ellipsizes instead of pushing the chevron off the row.
                Text(
                    title,
                    Modifier.weight(1f, fill = false),
                    color = deckTheme().text,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = textStyles().title,
                )
                tintedIcon(chevronDown, contentDescription = null, tint = deckTheme().textMuted, size = Dimens.chevron)
            }
            Row(
                horizontalArrangement = Arrangement.spacedBy(Spacing.s),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The Pinned chip appears only when a profile is pinned, next to the connection
                // chip.
                ConnChip(state)
                if (pinned) DeckStatusChip("Pinned", deckTheme().accent)
            }
        }
        iconButton(
            onClick = onCast,
            contentDescription = "Cast a PC window to this phone",
            tint = deckTheme().accent,
            icon = DeckIcons.Monitor,
        )
        iconButton(
            onClick = onShot,
            contentDescription = "Screenshot to ChatGPT",
            tint = deckTheme().accent,
            icon = MaterialIcons.shot,
        )
        // The edit entry is present only when there is an active profile to open; the other three
        // entries are always listed.
        overflowMenu(
            buildList {
                if (profile != null) {
                    add(MenuItemSpec("Edit this profile", onClick = { nav.open("profile:${profile.id}") }, icon = MaterialIcons.edit))
                }
                add(MenuItemSpec("Cast a window", onClick = { nav.open("cast") }, icon = DeckIcons.Monitor))
                add(MenuItemSpec("Your PCs", onClick = { nav.open("devices") }, icon = MaterialIcons.pcs))
                add(MenuItemSpec("Settings", onClick = { nav.open("settings") }, icon = MaterialIcons.settings))
            },
            icon = MaterialIcons.more,
        )
    }
}

/** The key grid: the open folder page, or the swipe pages with page dots. */
@Composable
private fun DeckKeys(
    profile: Profile,
    stack: List<String>,
    swipe: List<Page>,
    pager: PagerState,
    gap: Dp,
    env: KeyEnv,
    modifier: Modifier,
) {
    Column(modifier) {
        // An open folder replaces the pager entirely, so swiping is unavailable until back empties
        // the stack.
        if (stack.isNotEmpty()) {
            // DeckBody's stack filter keeps only ids that resolve to a page, so this lookup is
            // non-null for the same profile.
            val page = profile.page(stack.last())!!
            // Keyed on the page id, so opening or leaving a folder cross-fades the old grid out
            // and the new one in.
            AnimatedContent(
                targetState = page.id,
                modifier = Modifier.weight(1f).fillMaxWidth(),
                transitionSpec = { fadeIn(Motion.spec(200)) togetherWith fadeOut(Motion.spec(120)) },
                label = "folder",
            ) { id ->
                DeckGrid(profile.page(id) ?: page, Modifier.fillMaxSize(), gap) { button, width, height ->
                    DeckKey(button, env, width, height)
                }
            }
            Text(
                page.name,
                Modifier.align(Alignment.CenterHorizontally).padding(vertical = Spacing.xs),
                color = deckTheme().textMuted,
                style = deckTheme().type.caption,
            )
        } else {
            // Pages are keyed by id, or by index when the page is missing, so a reordered page
            // list keeps each page's state with its page.
            HorizontalPager(
                state = pager,
                modifier = Modifier.weight(1f).fillMaxWidth(),
                key = { swipe.getOrNull(it)?.id ?: it },
            ) { index ->
                DeckGrid(swipe[index], Modifier.fillMaxSize(), gap) { button, width, height ->
                    DeckKey(button, env, width, height)
                }
            }
            // Page dots and the page name appear only when there is more than one swipe page.
            if (swipe.size > 1) {
                Row(
                    Modifier.align(Alignment.CenterHorizontally).padding(vertical = Spacing.s),
                    horizontalArrangement = Arrangement.spacedBy(Spacing.s),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // One dot per swipe page; the dot for the pager's current page uses the accent
                    // color.
                    for (i in 0 until swipe.size) {
                        Box(
                            Modifier.size(Dimens.dot).background(
                                if (i == pager.currentPage) deckTheme().accent else deckTheme().track,
                                Shapes.dot,
                            )
                        )
                    }
                    Text(
                        swipe.getOrNull(pager.currentPage)?.name ?: "",
                        color = deckTheme().textMuted,
                        style = deckTheme().type.caption,
                    )
                }
            }
        }
    }
}

/** First page's action keys in one horizontally scrolling row. */
@Composable
private fun KeyStrip(profile: Profile, env: KeyEnv, gap: Dp) {
    // A profile with no pages shows no strip.
    val page = profile.pages.firstOrNull() ?: return
    val size = Spacing.xxs + Dimens.keyMin
    // Back and folder keys are dropped, since the strip has no folder navigation; the rest are
    // ordered by row, then column.
    val keys = remember(page) {
        page.buttons.filter { !it.back && it.folder == null }
            .sortedWith(compareBy({ it.row }, { it.col }))
    }
    // Returns without composing the row, so the strip takes no space when there are no action
    // keys.
    if (keys.isEmpty()) return
    Row(
        Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(gap),
    ) {
        for (button in keys) {
            // Width grows with the column span but is capped at three squares: a key of span 5
            // gets 3 × size.
            val width = size * button.colSpan.coerceAtMost(3)
            Box(Modifier.size(width, size)) {
                DeckKey(button, env, width, size)
            }
        }
    }
}

/** First page's action keys in a two-wide scrolling column. */
@Composable
private fun KeyColumn(profile: Profile, env: KeyEnv, gap: Dp, modifier: Modifier) {
    val page = profile.pages.firstOrNull() ?: return
    val keys = remember(page) {
        page.buttons.filter { !it.back && it.folder == null }
            .sortedWith(compareBy({ it.row }, { it.col }))
    }
    BoxWithConstraints(modifier) {
        // Half the width left after one gap, but never below the minimum key size: 200dp wide with
        // an 8dp gap gives 96dp cells. A larger minimum wins and the row overflows.
        val cell = maxOf((maxWidth - gap) / 2, Dimens.keyMin)
        Column(
            Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(gap),
        ) {
            // Single keys pair up two to a row; a wider key takes a row of its own.
            val rows = ArrayList<List<Button>>()
            // Holds a single key waiting for a partner. For spans 1, 2, 1, 1, 1 the rows come out
            // as [A], [B], [C, D], [E].
            var pending: Button? = null
            for (button in keys) {
                if (button.colSpan > 1) {
                    // A wide key flushes any waiting single key onto its own row first, so key
                    // order is kept.
                    if (pending != null) rows.add(listOf(pending))
                    rows.add(listOf(button))
                    pending = null
                } else if (pending != null) {
                    rows.add(listOf(pending, button))
                    pending = null
                } else {
                    pending = button
                }
            }
            // An odd key left at the end gets a row to itself.
            if (pending != null) rows.add(listOf(pending))
            for (row in rows) {
                Row(horizontalArrangement = Arrangement.spacedBy(gap)) {
                    for (button in row) {
                        // A wide key spans two cells plus the gap, so its edges line up with a
                        // paired row; every key is one cell tall.
                        val width = if (button.colSpan > 1) cell * 2 + gap else cell
                        Box(Modifier.size(width, cell)) {
                            DeckKey(button, env, width, cell)
                        }
                    }
                }
            }
        }
    }
}

/** Sheet to pin a profile or open one for editing. */
@Composable
fun ProfilePicker(
    library: Library,
    pinned: String?,
    focus: Focus?,
    onPick: (String) -> Unit,
    onEdit: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    // The heading stays fixed while the list of choices below it scrolls.
    sheet(onDismiss) {
        Text(
            "Profile",
            Modifier.padding(bottom = Spacing.s),
            color = deckTheme().text,
            style = textStyles().heading,
        )
        Column(
            Modifier.verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(Spacing.m),
        ) {
            section(
                note = "Keys follow the app you use on the PC. Pin a profile to keep it on screen.",
                spacing = 0.dp,
            ) {
                // Sends the empty id, which DeckScreen turns into a null pin. This entry is
                // selected exactly when nothing is pinned.
                pickRow(label = "Follow the PC", selected = pinned == null, onClick = { onPick("") })
            }
            section(title = "Profiles", spacing = 0.dp) {
                // One row per library profile, in library order. A row is marked selected when its
                // id equals the pinned id, and its edit action passes that id to onEdit.
                for (item in library.profiles) {
                    pickRow(
                        label = item.name,
                        selected = item.id == pinned,
                        onClick = { onPick(item.id) },
                        onEdit = { onEdit(item.id) },
                    )
                }
            }
        }
    }
}
