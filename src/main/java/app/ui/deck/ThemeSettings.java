/*
 * Singleton that loads a saved theme once and starts background syncing. getPrefsCache lazily
 * creates the shared ThemeCache, and applyCachedTheme passes its stored JSON to ThemeStore.
 * startThemeSync runs both of these before launching a SyncTask thread.
 */
package app.ui.deck;

import android.content.Context;

public final class ThemeSettings {
    public static final ThemeSettings INSTANCE = new ThemeSettings();

    public static volatile ThemeCache cache;
    public static volatile boolean loaded;

    public final void applyCachedTheme(Context context) {
        if (!loaded) {
            // The flag is set before the read, so later calls skip the read even if this one
            // fails.
            loaded = true;
            PrefsStore store = getPrefsCache(context).store;
            String json;
            try {
                json = store.prefs.getString("json", null);
            } catch (Throwable e) {
                // A read error gives applyJson null, the same as when the "json" key is missing.
                json = null;
            }
            ThemeStore.applyJson(json);
        }
    }

    public final void startThemeSync(Context appContext) {
        ThemeCache themeCache = getPrefsCache(appContext);
        applyCachedTheme(appContext);
        Thread thread = new Thread(new SyncTask(themeCache));
        // As a daemon thread, it does not keep the JVM alive on its own.
        thread.setDaemon(true);
        thread.setName("theme-sync");
        thread.start();
    }

    public final ThemeCache getPrefsCache(Context context) {
        ThemeCache current = cache;
        // Double-checked locking on the volatile field: the first caller's context builds the
        // cache, and later context arguments are not used.
        if (current == null) {
            synchronized (this) {
                current = cache;
                if (current == null) {
                    current = new ThemeCache(context);
                    cache = current;
                }
            }
        }
        return current;
    }
}
