/*
 * Click action for a stepper: mode 0 steps down and any other mode steps up. Each plays a haptic
 * tick on the view and then passes k6.h of the new value and range to onChange.
 */
package app.ui.deck;

import X2.k6;
import android.view.View;

public final class ViewScrollAction implements T3.a_2 {
    public final int mode;
    public final int value;
    public final View view;
    public final T3.c_2 onChange;
    public final int step;
    public final Y3.g_2 range;

    public ViewScrollAction(View view, T3.c_2 onChange, int value, int step, Y3.g_2 range, int mode) {
        this.mode = mode;
        this.view = view;
        this.onChange = onChange;
        this.value = value;
        this.step = step;
        this.range = range;
    }

    @Override
    public final Object invoke() {
        int kind = this.mode;
        int current = this.value;
        switch (kind) {
            case 0:
                // hapticTick runs before onChange.
                AppComponents.hapticTick(this.view);
                // Example: value 5 and step 2 give 3 here and 7 in the other branch, and each is
                // passed through k6.h with the range before onChange.
                this.onChange.invoke(k6.h(current - this.step, this.range));
                return G3.H_2.a;
            default:
                AppComponents.hapticTick(this.view);
                this.onChange.invoke(k6.h(current + this.step, this.range));
                return G3.H_2.a;
        }
    }
}
