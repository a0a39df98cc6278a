package `fun`.harshit.keeldeck.cast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Stop tapped on the island.
 *
 * Everything is behind Throwable because the island must not break the cast.
 */
class CastIslandReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        try {
            val id = intent.getStringExtra("id")
            val action = intent.getStringExtra("action")
            // Only a stop for this island's id stops the cast. Other ids and actions do nothing.
            if (id == CastIsland.ID && action == "stop") {
                CastController.stop()
            }
        } catch (_: Throwable) {
        }
    }
}
