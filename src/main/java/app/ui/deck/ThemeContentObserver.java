/*
 * Content observer that debounces changes by reposting a StartupTask on the handler it was built
 * with, so the task runs delayMillis after the last change.
 */
package app.ui.deck;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

public final class ThemeContentObserver extends ContentObserver {
    public final Handler handler;
    public final StartupTask task;
    public final long delayMillis;

    public ThemeContentObserver(Handler handler, StartupTask run, long delayMillis) {
        super(handler);
        this.handler = handler;
        this.task = run;
        this.delayMillis = delayMillis;
    }

    // Debounce: restart the delay on every change
    @Override
    public final void onChange(boolean selfChange) {
        this.handler.removeCallbacks(this.task);
        this.handler.postDelayed(this.task, this.delayMillis);
    }

    /**
     * Forwarding here lets changes reported with or without a Uri share one debounce. For example,
     * with a 500 ms delay, changes at 0 and 300 ms run the task once, at 800 ms.
     */
    @Override
    public final void onChange(boolean selfChange, Uri uri) {
        onChange(selfChange);
    }
}
