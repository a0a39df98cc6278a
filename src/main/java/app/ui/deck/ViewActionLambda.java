/*
 * Click callback with two behaviours chosen by kind. Kind 0 forwards the stored text to a
 * callback. Kind 1 hands the view, text, widget and flag to the data panel's section toggle and
 * returns its result.
 */
package app.ui.deck;

import android.view.View;

import core.UnitResult;
import fun.harshit.keeldeck.model.Widget;
import fun.harshit.keeldeck.ui.DataPanelKt;
import functions.NoArgFunction;
import functions.OneArgFunction;

public final class ViewActionLambda implements NoArgFunction {
    public final int kind;
    public final View view;
    public final String text;
    public final Object target;
    public final boolean visible;

    public ViewActionLambda(View view, String text, Widget target, boolean visible) {
        this.kind = 1;
        this.view = view;
        this.text = text;
        this.target = target;
        this.visible = visible;
    }

    public ViewActionLambda(boolean visible, View view, OneArgFunction onClick, String text) {
        this.kind = 0;
        this.visible = visible;
        this.view = view;
        this.target = onClick;
        this.text = text;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // A haptic tick on the view happens only when visible is false, before the
                // callback runs. The callback runs in both cases.
                if (!this.visible) {
                    AppButtons.hapticTick(this.view);
                }
                ((OneArgFunction) this.target).invoke(this.text);
                return UnitResult.INSTANCE;
            default:
                return DataPanelKt.onSectionToggle(this.view, this.text, (Widget) this.target, this.visible);
        }
    }
}
