/*
 * Cleanup callback for a debounced theme observer. invoke first drops any pending post of the
 * shared StartupTask from the handler. It then unregisters the ThemeContentObserver from the
 * context's content resolver when registered is true. It needs the same handler and task the
 * observer posts to, or a delayed run can still fire.
 */
package app.ui.deck;

import android.content.Context;
import android.os.Handler;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ContentObserverUnregister implements Function0<Unit> {
    public final Handler handler;
    public final StartupTask task;
    public final boolean registered;
    public final Context context;
    public final ThemeContentObserver observer;

    public ContentObserverUnregister(Handler handler, StartupTask run, boolean registered, Context context, ThemeContentObserver observer) {
        this.handler = handler;
        this.task = run;
        this.registered = registered;
        this.context = context;
        this.observer = observer;
    }

    @Override
    public final Unit invoke() {
        this.handler.removeCallbacks(this.task);
        // Unregisters only if registration happened. An error is dropped, so it does not escape
        // invoke.
        if (this.registered) {
            try {
                this.context.getContentResolver().unregisterContentObserver(this.observer);
            } catch (Throwable ignored) {
            }
        }
        return Unit.INSTANCE;
    }
}
