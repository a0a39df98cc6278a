/*
 * Click action that reports a fixed index to onSelect, with haptic feedback first unless silent is
 * true. Modes 0, 1 and 2 play hapticTap and any other mode plays hapticTick.
 */
package app.ui.deck;

import android.view.View;

public final class VisibilityAction implements T3.a_2 {
    public final int mode;
    public final boolean silent;
    public final View view;
    public final T3.c_2 onSelect;
    public final int index;

    public VisibilityAction(boolean silent, View view, T3.c_2 onSelect, int index, int mode) {
        this.mode = mode;
        this.silent = silent;
        this.view = view;
        this.onSelect = onSelect;
        this.index = index;
    }

    @Override
    public final Object invoke() {
        int kind = this.mode;
        boolean z = this.silent;
        // index is boxed once here, so every branch hands onSelect the same Integer object.
        Integer num = this.index;
        switch (kind) {
            case 0:
                // silent skips only the haptic feedback; onSelect still runs.
                if (!z) {
                    AppComponents.hapticTap(this.view);
                }
                this.onSelect.invoke(num);
                return G3.H_2.a;
            case 1:
                if (!z) {
                    AppComponents.hapticTap(this.view);
                }
                this.onSelect.invoke(num);
                return G3.H_2.a;
            case 2:
                if (!z) {
                    AppComponents.hapticTap(this.view);
                }
                this.onSelect.invoke(num);
                return G3.H_2.a;
            default:
                if (!z) {
                    AppComponents.hapticTick(this.view);
                }
                this.onSelect.invoke(num);
                return G3.H_2.a;
        }
    }
}
