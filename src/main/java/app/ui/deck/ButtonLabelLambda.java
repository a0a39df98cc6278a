/*
 * Renders one of two button contents chosen by kind, and does no work when the Composer reports
 * that it can skip. Kind 0 treats label as a String and action as a click handler and draws an
 * actionButton styled Danger or Primary. Any other kind treats label as a one-argument function
 * that turns action into the display text. It then draws that text in the theme's label
 * typography, with a colour and colour scheme that both follow danger.
 */
package app.ui.deck;

import functions.NoArgFunction;
import functions.OneArgFunction;
import functions.TwoArgFunction;
import material.Text;
import results.UnitResult;
import typeface.ColorSchemeKind;
import uistate.Composer;
import uistate.ComposerImpl;

public final class ButtonLabelLambda implements TwoArgFunction {

    public final int kind;
    public final Object label;
    public final Object action;
    public final boolean danger;

    public ButtonLabelLambda(int n, Object label, Object action, boolean danger) {
        this.kind = n;
        this.label = label;
        this.action = action;
        this.danger = danger;
    }

    @Override
    public final Object invoke(Object composer, Object obj2) {
        switch (kind) {
            case 0: {
                Composer composer2 = (Composer) composer;
                // Skipping happens only when the low two bits of the flag equal 2 and the composer
                // is already skipping; otherwise the content is emitted in full.
                if ((((Number) obj2).intValue() & 3) == 2 && ((ComposerImpl) composer2).isSkipping()) {
                    ((ComposerImpl) composer2).skipToGroupEnd();
                } else {
                    ButtonStyle style = danger ? ButtonStyle.Danger : ButtonStyle.Primary;
                    // Only label, action and style are supplied here; the remaining arguments are
                    // null, false or 0, with 244 as the final flag word.
                    AppButtons.actionButton((String) label, (NoArgFunction) action, null, style, null, false, null, null, composer2, 0, 244);
                }
                return UnitResult.INSTANCE;
            }
            default: {
                Composer composer3 = (Composer) composer;
                if ((((Number) obj2).intValue() & 3) == 2 && ((ComposerImpl) composer3).isSkipping()) {
                    ((ComposerImpl) composer3).skipToGroupEnd();
                } else {
                    // In this branch label must be a OneArgFunction; a String here would throw a
                    // ClassCastException.
                    String text = (String) ((OneArgFunction) label).invoke(action);
                    TextStyles typography = AppTheme.current().typography;
                    long color;
                    // The same danger flag picks both the colour and, below, the scheme, so they
                    // stay paired: theme danger with Error, or theme primary with Primary.
                    if (danger) {
                        color = AppTheme.current().danger;
                    } else {
                        color = AppTheme.current().primary;
                    }
                    ColorSchemeKind colorScheme;
                    if (danger) {
                        // getClass only dereferences the Companion; the scheme itself comes from
                        // the static field.
                        ColorSchemeKind.Companion.getClass();
                        colorScheme = ColorSchemeKind.Error;
                    } else {
                        ColorSchemeKind.Companion.getClass();
                        colorScheme = ColorSchemeKind.Primary;
                    }
                    Text.text(
                            text,
                            null,
                            color,
                            0L,
                            null,
                            colorScheme,
                            null,
                            0L,
                            null,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,
                            typography.label,
                            composer3,
                            0,
                            0,
                            65498
                    );
                }
                return UnitResult.INSTANCE;
            }
        }
    }
}
