package `fun`.harshit.keeldeck

import android.app.Application
import app.ui.deck.AppButtons
import `fun`.harshit.keeldeck.cast.CastController
import `fun`.harshit.keeldeck.data.CrashLog
import `fun`.harshit.keeldeck.sync.DeckIngest

class DeckApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // This runs first, since Deck.settings, store and hub all read the app set here.
        Deck.init(this)
        DeckIngest.init(this)
        CrashLog.install(this)
        // Only fills an unset context, so an earlier assignment is kept.
        if (AppButtons.appContext == null) AppButtons.appContext = applicationContext
        // Haptic feedback follows the settings switch.
        AppButtons.hapticsEnabled = { Deck.settings.haptics }
        ShotRunner.sweepOldFiles()
        // A Cast init failure must not take the app down.
        runCatching { CastController.install() }
    }
}
