/*
 * Packs three unrelated composable calls into one class. Each constructor fixes kind and stores
 * its arguments in shared fields whose types need not match their names, and invoke casts them
 * back according to kind. Kind 0 calls ControlsKt.actionCard and kind 1 calls
 * ControlsKt.styledButton. Any other kind delegates to DeckScreenKt.renderDeckHeader and returns
 * that result directly. A field must only be read through the cast used by the branch matching the
 * constructor that filled it.
 */
package app.ui.deck;

import fun.harshit.keeldeck.model.Profile;
import fun.harshit.keeldeck.net.ConnState;
import fun.harshit.keeldeck.ui.DeckNav;
import fun.harshit.keeldeck.ui.DeckScreenKt;
import functions.Function3;
import functions.NoArgFunction;
import functions.TwoArgFunction;
import graphics.IconPainter;
import results.UnitResult;
import uistate.Composer;
import uistate.ComposerHelper;

public final class DeckLambda implements TwoArgFunction {

    public final int kind;
    public final String caption;
    public final NoArgFunction onClick;
    public final Object state;
    public final boolean enabled;
    public final Object nav;
    public final int changed;
    public final Object profile;
    public final Object action;
    public final Object painter;

    /**
     * Kind 0: state, nav and profile hold Strings, action holds the second callback and painter
     * holds a Function3.
     */
    public DeckLambda(String str, NoArgFunction onClick, String str2, NoArgFunction onAction, String str3, String str4, boolean z, Function3 function3, int i) {
        this.kind = 0;
        this.caption = str;
        this.onClick = onClick;
        this.state = str2;
        this.action = onAction;
        this.nav = str3;
        this.profile = str4;
        this.enabled = z;
        this.painter = function3;
        this.changed = i;
    }

    /**
     * Kind 2: state holds a ConnState, nav a DeckNav, profile a Profile, and action and painter
     * hold two more callbacks.
     */
    public DeckLambda(String name, boolean z, ConnState connState, NoArgFunction onClick, DeckNav deckNav, Profile profile, NoArgFunction onAction, NoArgFunction onSecondary, int i) {
        this.kind = 2;
        this.caption = name;
        this.enabled = z;
        this.state = connState;
        this.onClick = onClick;
        this.nav = deckNav;
        this.profile = profile;
        this.action = onAction;
        this.painter = onSecondary;
        this.changed = i;
    }

    /**
     * Kind 1: profile holds the Modifier, action the ButtonStyle, state and nav Strings, and
     * painter the IconPainter.
     */
    public DeckLambda(String str, NoArgFunction onClick, geometry.Modifier modifier, ButtonStyle style, String str5, boolean z, String str6, IconPainter icon, int i) {
        this.kind = 1;
        this.caption = str;
        this.onClick = onClick;
        this.profile = modifier;
        this.action = style;
        this.state = str5;
        this.enabled = z;
        this.nav = str6;
        this.painter = icon;
        this.changed = i;
    }

    @Override
    public Object invoke(Object composer, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer2 = (Composer) composer;
                ((Integer) obj2).intValue();
                // Kinds 0 and 1 OR changed with 1 before updateChangedFlags; kind 2 instead passes
                // changed raw together with the Integer argument.
                ControlsKt.actionCard(this.caption, this.onClick, (String)this.state, (NoArgFunction)this.action, (String)this.nav, (String)this.profile, this.enabled, (Function3) this.painter, composer2, ComposerHelper.updateChangedFlags(this.changed | 1));
                break;
            case 1:
                Composer composer3 = (Composer) composer;
                ((Integer) obj2).intValue();
                ControlsKt.styledButton(this.caption, this.onClick, (geometry.Modifier)this.profile, (ButtonStyle)this.action, (String)this.state, this.enabled, (String)this.nav, (IconPainter) this.painter, composer3, ComposerHelper.updateChangedFlags(this.changed | 1));
                break;
            default:
                // This branch returns early, so the UnitResult.INSTANCE below is returned only for
                // kinds 0 and 1.
                return DeckScreenKt.renderDeckHeader(this.caption, this.enabled, (ConnState)this.state, this.onClick, (DeckNav)this.nav, (Profile)this.profile, (NoArgFunction)this.action, (NoArgFunction)this.painter, this.changed, (Composer) composer, (Integer) obj2);
        }
        return UnitResult.INSTANCE;
    }
}
