/*
 * Holds every argument of an AppButtons.actionRow call and replays it when invoked with a Composer
 * and an Integer, returning UnitResult.INSTANCE. The Integer is unboxed but not used. Of the four
 * int fields, $unlikely$1 is ORed with 1 and $unlikely is passed as is, both through
 * ComposerHelper.updateChangedFlags, while $likely and $likely$2 go through raw.
 */
package app.ui.deck;

import functions.TwoArgFunction;
import geometry.Modifier;
import results.UnitResult;
import text.TextStyle;
import uistate.Composer;
import uistate.ComposerHelper;

public final class ActionRowLambda implements TwoArgFunction {

    public final Modifier modifier;
    public final TextStyle textStyle;
    public final boolean suppressPopups;
    public final String title;
    public final String description;
    public final TwoArgFunction action;
    public final String secondaryLabel;
    public final long secondaryColor;
    public final TwoArgFunction content;
    public final boolean iconGlyph;
    public final boolean showIcon;
    public final boolean showDivider;
    public final int $likely$2;

    public final int $likely;
    public final int $unlikely;
    public final int $unlikely$1;

    /**
     * The trailing ints land out of field order: i goes to $likely, i2 to $unlikely$1, i3 to
     * $unlikely and i4 to $likely$2. Swapping them changes which value gets its low bit forced.
     */
    public ActionRowLambda(Modifier modifier, TextStyle style, boolean z, String str, String str2, TwoArgFunction action, String str3, long j, TwoArgFunction content, boolean z2, boolean z3, boolean z4, int i, int i2, int i3, int i4) {
        this.modifier = modifier;
        this.textStyle = style;
        this.suppressPopups = z;
        this.title = str;
        this.description = str2;
        this.action = action;
        this.secondaryLabel = str3;
        this.secondaryColor = j;
        this.content = content;
        this.iconGlyph = z2;
        this.showIcon = z3;
        this.showDivider = z4;
        this.$likely = i;
        this.$unlikely$1 = i2;
        this.$unlikely = i3;
        this.$likely$2 = i4;
    }

    @Override
    public Object invoke(Object composer, Object obj2) {
        Composer composer2 = (Composer) composer;
        ((Integer) obj2).intValue();
        // $likely is passed before the composer and $likely$2 last, so the two raw ints sit on
        // either side of the two updated flag words.
        AppButtons.actionRow(this.modifier, this.textStyle, this.suppressPopups, this.title, this.description, this.action, this.secondaryLabel, this.secondaryColor, this.content, this.iconGlyph, this.showIcon, this.showDivider, this.$likely, composer2, ComposerHelper.updateChangedFlags(this.$unlikely$1 | 1), ComposerHelper.updateChangedFlags(this.$unlikely), this.$likely$2);
        return UnitResult.INSTANCE;
    }
}
