package app.ui.deck;

import android.content.Context;
import android.content.SharedPreferences;
import storage.PrefsStore;
import storage.SyncTask;

public final class ThemeSettings {
    public static final ThemeSettings INSTANCE = new ThemeSettings();

    /**
     * Built once, from the first context passed to getPrefsCache. Later contexts are ignored.
     */
    public static volatile ThemeCache cache;
    public static volatile boolean loaded;

    public final void applyCachedTheme(Context context) {
        if (!loaded) {
            // Set before the read, so a failed read is not retried in this process.
            loaded = true;
            G3.r_2 themeState = ThemeStore.state;
            PrefsStore store = (PrefsStore) getPrefsCache(context).store;
            store.getClass();
            Object json;
            try {
                json = ((SharedPreferences) store.prefs).getString("json", null);
            } catch (Throwable e) {
                // A read error becomes a G3.n_2 value and applyJson then gets null, the same as
                // when the "json" key is missing.
                json = X2.j0_2.a(e);
            }
            ThemeStore.applyJson((String) (!(json instanceof G3.n_2) ? json : null));
        }
    }

    public final void startThemeSync(Context appContext) {
        ThemeCache themeCache = getPrefsCache(appContext);
        // The stored theme is applied on the calling thread before the sync thread starts. Each
        // call starts another thread.
        applyCachedTheme(appContext);
        Thread thread = new Thread(new SyncTask(5, themeCache));
        // A daemon thread does not keep the JVM from exiting.
        thread.setDaemon(true);
        thread.setName("theme-sync");
        thread.start();
    }

    public final ThemeCache getPrefsCache(Context context) {
        ThemeCache current = cache;
        if (current == null) {
            synchronized (this) {
                current = cache;
                // Checked again under the lock. Because cache is volatile, the published
                // ThemeCache is visible to other threads.
                if (current == null) {
                    current = new ThemeCache(context);
                    cache = current;
                }
            }
        }
        return current;
    }
}
