package `fun`.harshit.keeldeck.sync

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

/**
 * WorkManager entry point. Delegates the work to [SyncEngine]; any failure leads to a retry.
 */
class SyncWorker(ctx: Context, params: WorkerParameters) : CoroutineWorker(ctx, params) {
    override suspend fun doWork(): Result {
        // A thrown exception is treated like runOnce returning false, so both lead to a retry.
        val ok = runCatching { SyncEngine.runOnce() }.getOrDefault(false)
        return if (ok) Result.success() else Result.retry()
    }
}
