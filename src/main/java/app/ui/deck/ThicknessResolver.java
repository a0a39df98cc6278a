/*
 * Picks the indicator height for the current screen size class from the current theme dimensions,
 * and holds five fixed size constants.
 */
package app.ui.deck;

public abstract class ThicknessResolver {
    public static final float sizeXs;
    public static final float sizeS;
    public static final float sizeM;
    public static final float sizeL;
    public static final float sizeXl;
    
    public static float getIndicatorHeight(final s0.m_2 composer) {
        final s0.p_2 composerImpl = (s0.p_2) composer;
        composerImpl.W(1818999684);
        final ScreenSizeClass sizeClass = ScreenSizes.currentScreenSize(composerImpl).sizeClass;
        final ThemeDimensions dimensions = ThemeState.current().dimensions;
        final int ordinal = sizeClass.ordinal();
        float u;
        // Ordinals 0, 1 and 2 select the compact, medium and expanded heights; any other ordinal
        // throws G3.g_2 before q(false) is reached.
        switch (ordinal) {
            default: {
                throw new G3.g_2(0);
            }
            case 0: {
                u = dimensions.compactIndicatorHeight;
                break;
            }
            case 1: {
                u = dimensions.mediumIndicatorHeight;
                break;
            }
            case 2: {
                u = dimensions.expandedIndicatorHeight;
                break;
            }
        }
        composerImpl.q(false);
        return u;
    }
    
    static {
        sizeXs = 28;
        sizeS = 52;
        sizeM = 58;
        sizeL = 44;
        // sizeXl copies sizeS, so it equals 52; the int literals are widened to float.
        sizeXl = ThicknessResolver.sizeS;
    }
}
