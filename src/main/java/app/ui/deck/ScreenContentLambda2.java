/*
 * Captures the 22 arguments of one AppButtons.textField call, plus three changed words and a
 * default mask, and re-issues the call when invoked with a Composer and an Integer. invoke
 * rebuilds all three changed words through ComposerHelper.updateChangedFlags, adding bit 0 only to
 * the first, and passes the default mask unchanged.
 */
package app.ui.deck;

import core.UnitResult;
import forms.KeyboardHandlers;
import forms.KeyboardSettings;
import functions.OneArgFunction;
import functions.TwoArgFunction;
import graphics.Shape;
import modifier.Modifier;
import runtime.Composer;
import runtime.ComposerHelper;
import textinput.VisualTransform;

public final class ScreenContentLambda2 implements TwoArgFunction {
    public final String value;
    public final OneArgFunction onValueChange;
    public final Modifier modifier;
    public final String label;
    public final String placeholder;
    public final String supportingText;
    public final TwoArgFunction leadingContent;
    public final TwoArgFunction trailingContent;
    public final boolean checked;
    public final int slot;
    public final int style;
    public final KeyboardSettings keyboardSettings;
    public final KeyboardHandlers keyboardHandlers;
    public final VisualTransform visualTransform;
    public final boolean readOnly;
    public final boolean isError;
    public final boolean singleLine;
    public final String errorMessage;
    public final boolean dismissible;
    public final boolean clearable;
    public final boolean focused;
    public final Shape shape;
    /**
     * The three changed words reach textField in this order. Only the first gets bit 0 added in
     * invoke.
     */
    public final int changed;
    public final int changed1;
    public final int changed2;
    public final int defaults;

    /**
     * Parameters follow the field order, with the four ints at the end. Several runs share a type,
     * such as the three Strings after the modifier and the booleans from z2 to z7, so swapping two
     * of them still compiles but fills the wrong fields.
     */
    public ScreenContentLambda2(String str, OneArgFunction oneArgFunction, Modifier modifier, String str2, String str3, String str4, TwoArgFunction twoArgFunction, TwoArgFunction twoArgFunction2, boolean z, int i, int i2, KeyboardSettings keyboardSettings, KeyboardHandlers keyboardHandlers, VisualTransform visualTransform, boolean z2, boolean z3, boolean z4, String str5, boolean z5, boolean z6, boolean z7, Shape shape, int i3, int i4, int i5, int i6) {
        this.value = str;
        this.onValueChange = oneArgFunction;
        this.modifier = modifier;
        this.label = str2;
        this.placeholder = str3;
        this.supportingText = str4;
        this.leadingContent = twoArgFunction;
        this.trailingContent = twoArgFunction2;
        this.checked = z;
        this.slot = i;
        this.style = i2;
        this.keyboardSettings = keyboardSettings;
        this.keyboardHandlers = keyboardHandlers;
        this.visualTransform = visualTransform;
        this.readOnly = z2;
        this.isError = z3;
        this.singleLine = z4;
        this.errorMessage = str5;
        this.dismissible = z5;
        this.clearable = z6;
        this.focused = z7;
        this.shape = shape;
        this.changed = i3;
        this.changed1 = i4;
        this.changed2 = i5;
        this.defaults = i6;
    }

    @Override // functions.TwoArgFunction
    public final Object invoke(Object obj, Object obj2) {
        // The Integer argument is only cast for its type; textField receives the stored flags
        // instead.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        int flags = ComposerHelper.updateChangedFlags(this.changed | 1);
        // The second and third words go through updateChangedFlags without the extra bit.
        int flags1 = ComposerHelper.updateChangedFlags(this.changed1);
        int flags2 = ComposerHelper.updateChangedFlags(this.changed2);
        AppButtons.textField(this.value, this.onValueChange, this.modifier, this.label, this.placeholder, this.supportingText, this.leadingContent, this.trailingContent, this.checked, this.slot, this.style, this.keyboardSettings, this.keyboardHandlers, this.visualTransform, this.readOnly, this.isError, this.singleLine, this.errorMessage, this.dismissible, this.clearable, this.focused, this.shape, composer, flags, flags1, flags2, this.defaults);
        return UnitResult.INSTANCE;
    }
}
