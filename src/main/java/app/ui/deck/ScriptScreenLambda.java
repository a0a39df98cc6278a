/*
 * Bundles two composable calls into one class selected by kind, with each constructor storing its
 * values in shared fields whose types vary by kind. Kind 0 replays AppButtons.toggleButton with
 * flags ORed with 1 and passed through updateChangedFlags. Any other kind hands everything,
 * including the raw Integer, to ScriptScreensKt.renderScriptsContent and returns its result.
 */
package app.ui.deck;

import functions.OneArgFunction;
import functions.TwoArgFunction;
import fun.harshit.keeldeck.ui.DeckNav;
import fun.harshit.keeldeck.ui.ScriptActions;
import fun.harshit.keeldeck.ui.ScriptScreensKt;
import geometry.Modifier;
import results.UnitResult;
import uistate.Composer;
import uistate.ComposerHelper;

import java.util.List;

public final class ScriptScreenLambda implements TwoArgFunction {

    public final int kind;
    public final Object subject;
    public final boolean enabled;
    public final boolean selected;
    public final Object items;
    public final Object secondary;
    public final Object callbacks;
    public final Modifier modifier;
    public final int flags;
    public final int changed;

    /**
     * Kind 1: subject holds the DeckNav, items and secondary the two lists, and callbacks the
     * ScriptActions.
     */
    public ScriptScreenLambda(DeckNav deckNav, boolean z, boolean z2, List list, List list2, ScriptActions scriptActions, Modifier modifier, int i, int i2) {
        this.kind = 1;
        this.subject = deckNav;
        this.enabled = z;
        this.selected = z2;
        this.items = list;
        this.secondary = list2;
        this.callbacks = scriptActions;
        this.modifier = modifier;
        this.flags = i;
        this.changed = i2;
    }

    /**
     * Kind 0: subject holds the key, items the value String, secondary the toggle callback and
     * callbacks the trailing content.
     */
    public ScriptScreenLambda(String key, boolean z, OneArgFunction onToggle, Modifier modifier, String value, TwoArgFunction trailing, boolean z2, int i, int i2) {
        this.kind = 0;
        this.subject = key;
        this.enabled = z;
        this.secondary = onToggle;
        this.modifier = modifier;
        this.items = value;
        this.callbacks = trailing;
        this.selected = z2;
        this.flags = i;
        this.changed = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Object obj3 = this.secondary;
                Composer composer = (Composer)obj;
                // getClass only dereferences the second argument, throwing on null; its value is
                // not used.
                obj2.getClass();
                AppButtons.toggleButton((String)this.subject, this.enabled, (OneArgFunction)obj3, this.modifier, (String)this.items, (TwoArgFunction)this.callbacks, this.selected, composer, ComposerHelper.updateChangedFlags(this.flags | 1), this.changed);
                return UnitResult.INSTANCE;
            default:
                // flags and changed pass through unmodified here, unlike in kind 0.
                return ScriptScreensKt.renderScriptsContent((DeckNav)this.subject, this.enabled, this.selected, (List)this.items, (List)this.secondary, (ScriptActions)this.callbacks, this.modifier, this.flags, this.changed, (Composer)obj, (Integer)obj2);
        }
    }
}
