package app.ui.deck;

import android.content.Context;
import android.widget.Toast;

public final class ToastNotifier implements MessageNotifier {
    public static final ToastNotifier INSTANCE = new ToastNotifier();

    @Override
    public final void showUndo(String message, T3.a_2 onUndo) {
        show(message, "Undo", onUndo);
    }

    /**
     * Nothing is shown while appContext is null, and duration 0 is Toast.LENGTH_SHORT. Errors go
     * to X2.j0_2.a and are dropped, so show does not throw.
     */
    @Override
    public final void show(String message, String actionLabel, T3.a_2 onAction) {
        try {
            Context applicationContext = AppComponents.appContext;
            if (applicationContext != null) {
                Toast.makeText(applicationContext, message, 0).show();
            }
        } catch (Throwable e) {
            X2.j0_2.a(e);
        }
    }
}
