/*
 * Wraps a click action with haptic feedback on the given View and then runs the action. Kinds 0,
 * 2, 4 and the default call performHapticFeedback directly, and only when
 * AppButtons.hapticEnabled() is true. They use constant 6 for kinds 0 and 4 and constant 0 for
 * kind 2 and the default. Kinds 1 and 3 leave the feedback to AppButtons.hapticPress and
 * hapticRelease.
 */
package app.ui.deck;

import android.view.View;
import functions.NoArgFunction;
import results.UnitResult;

public final class HapticClickLambda implements NoArgFunction {

    public final int kind;
    public final View view;
    public final NoArgFunction action;

    public HapticClickLambda(View view, NoArgFunction action, int i) {
        this.kind = i;
        this.view = view;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            // In every kind the feedback step comes first and the action follows, so the action
            // still runs when haptics are off.
            case 0:
                if (AppButtons.hapticEnabled()) {
                    this.view.performHapticFeedback(6);
                }
                this.action.invoke();
                break;
            case 1:
                AppButtons.hapticPress(this.view);
                this.action.invoke();
                break;
            case 2:
                if (AppButtons.hapticEnabled()) {
                    this.view.performHapticFeedback(0);
                }
                this.action.invoke();
                break;
            case 3:
                AppButtons.hapticRelease(this.view);
                this.action.invoke();
                break;
            case 4:
                if (AppButtons.hapticEnabled()) {
                    this.view.performHapticFeedback(6);
                }
                this.action.invoke();
                break;
            default:
                if (AppButtons.hapticEnabled()) {
                    this.view.performHapticFeedback(0);
                }
                this.action.invoke();
                break;
        }
        return UnitResult.INSTANCE;
    }
}
