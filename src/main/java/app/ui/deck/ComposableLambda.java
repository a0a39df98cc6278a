/*
 * Deferred recomposition call that re-invokes one of several composable controls with the
 * arguments captured at construction. The composer calls invoke with a Composer and a
 * changed-flags Integer. The Integer is only type-checked; the stored changed flags, with bit 1
 * set, are passed through ComposerHelper.changedBits instead. kind picks the target: 0 is a
 * progress indicator, 1 and 2 are an icon button, and any other value is a text button.
 */
package app.ui.deck;

import graphics.Color;
import core.UnitResult;
import geometry.Modifier;
import functions.NoArgFunction;
import functions.TwoArgFunction;
import uistate.Composer;
import uistate.ComposerHelper;

public final class ComposableLambda implements TwoArgFunction {
    public final int kind;
    public final NoArgFunction content;
    public final Modifier modifier;
    /**
     * Holds a Color for kinds 0 to 2 and a String for the text button, and the casts in invoke
     * rely on this pairing.
     */
    public final Object value;
    public final int changed;

    /**
     * Used for kinds 0 to 2, where value carries the Color.
     */
    public ComposableLambda(int changed, int kind, Color color, Modifier modifier, NoArgFunction content) {
        this.kind = kind;
        this.content = content;
        this.modifier = modifier;
        this.value = color;
        this.changed = changed;
    }

    /**
     * Always builds a text-button call. Its kind of 3 reaches the default branch, and value holds
     * the button string.
     */
    public ComposableLambda(NoArgFunction text, String content, Modifier modifier, int value) {
        this.kind = 3;
        this.content = text;
        this.value = content;
        this.modifier = modifier;
        this.changed = value;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        int kind = this.kind;
        Composer composer2 = (Composer) composer;
        ((Integer) changed).getClass();
        switch (kind) {
            case 0:
                int changed_1 = ComposerHelper.changedBits(this.changed | 1);
                Color color = (Color) this.value;
                Modifier modifier = this.modifier;
                NoArgFunction content = this.content;
                ControlsKt.ProgressIndicator(content, modifier, color, composer2, changed_1);
                return UnitResult.INSTANCE;
            case 1:
                int changed_2 = ComposerHelper.changedBits(this.changed | 1);
                Color color2 = (Color) this.value;
                Modifier modifier2 = this.modifier;
                NoArgFunction content2 = this.content;
                AppButtons.IconButton(content2, modifier2, color2, composer2, changed_2);
                return UnitResult.INSTANCE;
            case 2:
                int changed_3 = ComposerHelper.changedBits(this.changed | 1);
                Color color3 = (Color) this.value;
                Modifier modifier3 = this.modifier;
                NoArgFunction content3 = this.content;
                AppButtons.IconButton(content3, modifier3, color3, composer2, changed_3);
                return UnitResult.INSTANCE;
            default:
                int changed_4 = ComposerHelper.changedBits(this.changed | 1);
                String str = (String) this.value;
                Modifier modifier4 = this.modifier;
                NoArgFunction content4 = this.content;
                AppButtons.TextButton(content4, str, modifier4, composer2, changed_4);
                return UnitResult.INSTANCE;
        }
    }
}
