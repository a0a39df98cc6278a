/*
 * Receives the screenshot-ready broadcast and passes its job id to ShotRunner.handlePush on a
 * background coroutine. Broadcasts with another action or with no id are ignored.
 */
package `fun`.harshit.keeldeck

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

class ShotReadyReceiver : BroadcastReceiver() {
    companion object {
        const val ACTION = "fun.harshit.keeldeck.SCREENSHOT_READY"
        const val EXTRA_JOB_ID = "job_id"
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != ACTION) return
        val id = intent.getStringExtra(EXTRA_JOB_ID) ?: return
        // goAsync keeps the receiver alive while the push is handled; finish() always runs.
        val pending = goAsync()
        CoroutineScope(Dispatchers.Default).launch {
            try {
                // A 9-second timeout bounds the work. The timeout exception is swallowed like any
                // other failure, so the broadcast always ends.
                withTimeout(9_000) { ShotRunner.handlePush(id) }
            } catch (_: Throwable) {
            } finally {
                pending.finish()
            }
        }
    }
}
