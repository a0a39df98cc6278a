/*
 * Holds process-wide state for the deck: the Application, a supervisor coroutine scope, and lazily
 * built settings, store and hub. init must run before any lazy value is first read, because
 * settings and store read the lateinit app, and hub is built from store. The hub gets one link per
 * agent record from linkFor, and its connection state feeds the ingest and the crash log.
 * onBackground and onForeground switch the hub between a delayed disconnect and a reconnect, as
 * settings direct.
 */
package `fun`.harshit.keeldeck

import app.events.Prefs
import `fun`.harshit.keeldeck.cast.CastController
import `fun`.harshit.keeldeck.data.DeckStore
import `fun`.harshit.keeldeck.demo.DemoLink
import `fun`.harshit.keeldeck.model.Action
import `fun`.harshit.keeldeck.net.AgentRecord
import `fun`.harshit.keeldeck.net.ConnState
import `fun`.harshit.keeldeck.net.DeckHub
import `fun`.harshit.keeldeck.net.DeckLink
import `fun`.harshit.keeldeck.net.WsLink
import `fun`.harshit.keeldeck.sync.DeckIngest
import `fun`.harshit.keeldeck.data.CrashLog
import android.app.Application
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonPrimitive

object Deck {
    lateinit var app: Application
        private set

    /**
     * SupervisorJob keeps one failing child coroutine from cancelling the others started in this
     * scope.
     */
    val scope: CoroutineScope =
        CoroutineScope(SupervisorJob() + Dispatchers.Default)

    val settings: DeckSettings by lazy { DeckSettings(Prefs(app, "deck_settings")) }
    val store: DeckStore by lazy { DeckStore(app) }

    val hub: DeckHub by lazy { createHub() }

    private fun createHub(): DeckHub {
        val h = DeckHub(scope, store, { linkFor(it) })
        // The screenshot button runs a phone screenshot with the action's optional prompt.
        h.localActions = mapOf(
            "phoneScreenshot" to { action: Action ->
                val prompt = (action.json["prompt"] as? JsonPrimitive)?.content
                ShotRunner.fromButton(prompt)
            },
        )
        // Started once, on the first read of hub. Each state is reported with the active agent and
        // the detail read at that moment.
        scope.launch {
            h.conn.collect { state ->
                DeckIngest.connection(h.activeAgent.value, state, h.connDetail.value)
                CrashLog.log("connection: $state${h.connDetail.value?.let { " ($it)" } ?: ""}")
            }
        }
        return h
    }

    // True while the app is in the foreground.
    @Volatile
    var foreground: Boolean = false

    // Callback that asks the user for notification access.
    @Volatile
    var askNotifications: (() -> Unit)? = null

    /**
     * Demo records get a DemoLink. Any other record gets a WsLink built from its hosts, port and
     * certificate hash.
     */
    private fun linkFor(record: AgentRecord): DeckLink =
        if (record.demo) DemoLink(scope)
        else WsLink(record.hosts, record.port, record.certSha256, scope)

    fun init(app: Application) {
        this.app = app
    }

    /**
     * Disconnects after a grace period once the app goes to the background.
     */
    fun onBackground() {
        foreground = false
        CastController.onBackground()
        // With no active agent, no delayed disconnect is scheduled.
        if (hub.activeAgent.value != null) {
            // keepConnected holds the connection for 10 min; otherwise 25 s.
            val grace = if (settings.keepConnected) 600_000L else 25_000L
            hub.disconnectLater(grace)
        }
    }

    fun onForeground() {
        foreground = true
        hub.keepAlive()
        // A rejected connection is not retried here, but keepAlive above still runs every time the
        // app returns to the foreground.
        if (settings.autoConnect &&
            hub.activeAgent.value != null &&
            hub.conn.value != ConnState.Rejected
        ) {
            hub.connect()
        }
    }
}
