/*
 * STAND-IN: the shared theme comes from another app of the suite, which is not part of this
 * project. SyncTask reads the theme JSON that app would serve at ThemeCache.SOURCE, keeps it and
 * applies it; with no such app installed nothing changes and the stored (or built-in) theme stays.
 */
package app.ui.deck

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalContext

/** The preferences the theme JSON is kept in (key "json"). */
class PrefsStore(@JvmField val prefs: SharedPreferences)

class ThemeCache(context: Context) {
    @JvmField val context: Context = context.applicationContext ?: context
    @JvmField val store = PrefsStore(this.context.getSharedPreferences("deck_theme", Context.MODE_PRIVATE))

    companion object {
        /** Where the suite's theme app serves its theme JSON (first column of the first row). */
        val SOURCE: Uri = Uri.parse("content://fun.harshit.suite.theme/theme")
    }
}

/** One theme sync: fetch the suite theme, keep it under "json" and apply it when it changed. */
class SyncTask(private val cache: ThemeCache) : Runnable {
    override fun run() {
        val json = runCatching {
            cache.context.contentResolver.query(ThemeCache.SOURCE, null, null, null, null)?.use { c ->
                if (c.moveToFirst()) c.getString(0) else null
            }
        }.getOrNull() ?: return
        val prefs = cache.store.prefs
        if (prefs.getString("json", null) == json) return
        prefs.edit().putString("json", json).apply()
        Handler(Looper.getMainLooper()).post { ThemeStore.applyJson(json) }
    }
}

/**
 * Applies the stored theme and syncs it from the suite (StartupTask mode 0), then syncs again,
 * debounced, whenever the suite's theme changes, for as long as the caller is composed.
 */
@Composable
fun ThemeObserver() {
    val context = LocalContext.current.applicationContext
    DisposableEffect(context) {
        val handler = Handler(Looper.getMainLooper())
        val task = StartupTask(context, 0)
        task.run()
        val observer = ThemeContentObserver(handler, task, 500L)
        val registered = runCatching {
            context.contentResolver.registerContentObserver(ThemeCache.SOURCE, true, observer)
        }.isSuccess
        val unregister = ContentObserverUnregister(handler, task, registered, context, observer)
        onDispose { unregister.invoke() }
    }
}
