/*
 * Singleton ActionCallback that reports messages as short Android toasts, using the context held
 * in AppButtons.appContext. showUndo routes through show with the label "Undo".
 */
package app.ui.deck;

import android.content.Context;
import android.widget.Toast;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ToastNotifier implements ActionCallback {
    public static final ToastNotifier INSTANCE = new ToastNotifier();

    @Override
    public final void showUndo(String message, Function0<Unit> onUndo) {
        show(message, "Undo", onUndo);
    }

    /**
     * Nothing is shown while appContext is null. Errors are dropped, so show does not throw.
     */
    @Override
    public final void show(String message, String actionLabel, Function0<Unit> onAction) {
        try {
            // The context is read on every call, so setting appContext later takes effect without
            // recreating the singleton.
            Context applicationContext = AppButtons.appContext;
            if (applicationContext != null) {
                Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show();
            }
        } catch (Throwable ignored) {
        }
    }
}
