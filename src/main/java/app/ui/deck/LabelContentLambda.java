/*
 * Draws a label with an optional leading element, then the label text in the theme's body
 * typography with TextAlign 3. The leading element is the icon if present, otherwise the glyph as
 * headline text, otherwise nothing. Icon and glyph both get a small padding of Spacing.small().
 * Each of the three choices opens its own replace group with a distinct key, so each layout shape
 * keeps its own group.
 */
package app.ui.deck;

import alignment.TextAlign;
import androidx.compose.foundation.layout.PaddingKt;
import functions.Function3;
import geometry.Modifier;
import graphics.IconPainter;
import material.Text;
import results.UnitResult;
import uistate.Composer;
import uistate.ComposerImpl;

public final class LabelContentLambda implements Function3 {

    public final IconPainter icon;
    public final String glyph;
    public final String label;

    public LabelContentLambda(IconPainter icon, String glyph, String label) {
        this.icon = icon;
        this.glyph = glyph;
        this.label = label;
    }

    @Override
    public final Object invoke(Object scope, Object composer, Object obj3) {
        Composer composer2 = (Composer)composer;
        ComposerImpl impl;
        // Skipping requires the bits under mask 0x11 to equal 16 and the composer to be skipping;
        // otherwise the whole label is emitted.
        if ((((Number)obj3).intValue() & 0x11) == 16 && (impl = (ComposerImpl)composer2).isSkipping()) {
            impl.skipToGroupEnd();
        } else {
            // leading icon, else leading glyph text, else nothing
            if (this.icon != null) {
                ComposerImpl impl1 = (ComposerImpl)composer2;
                impl1.startReplaceGroup(-1263159067);
                // Only the third padding value is non-zero, set to Spacing.small(), with 11 passed
                // as the final flag.
                Modifier modifier = PaddingKt.padding(Modifier.Companion, 0.0F, 0.0F, Spacing.small(), 0.0F, 11);
                float size = IconSizes.medium;
                AppButtons.tintedIcon(this.icon, null, modifier, 0L, size, impl1, 24624, 8);
                impl1.endGroup(false);
            } else {
                ComposerImpl impl1;
                if (this.glyph != null) {
                    impl1 = (ComposerImpl)composer2;
                    impl1.startReplaceGroup(-503113346);
                    TextStyles typography = AppTheme.current().typography;
                    Modifier modifier = PaddingKt.padding(Modifier.Companion, 0.0F, 0.0F, Spacing.small(), 0.0F, 11);
                    Text.text(this.glyph, modifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, typography.headline, impl1, 0, 0, 65532);
                } else {
                    impl1 = (ComposerImpl)composer2;
                    // An empty group is still opened when neither icon nor glyph is set, so every
                    // path pairs one startReplaceGroup with one endGroup.
                    impl1.startReplaceGroup(-503036466);
                }
                // This single endGroup closes whichever group the glyph or empty branch opened.
                impl1.endGroup(false);
            }
            TextStyles typography = AppTheme.current().typography;
            TextAlign align = new TextAlign(3);
            Text.text(this.label, null, 0L, 0L, null, null, null, 0L, null, align, 0L, 0, false, 0, 0, null, typography.body, composer2, 0, 0, 65022);
        }
        return UnitResult.INSTANCE;
    }
}
