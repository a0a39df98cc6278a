/*
 * Holds five corner radii and the corner shapes built from them, all fixed at construction. Four
 * shapes come straight from uniform sizes through CornerSizes.of. The extra-large shape rounds
 * only two corners. The full shape uses the given bounds' radius when bounds are present, or a
 * percentage radius on every corner when they are not.
 */
package app.ui.deck;

import shapes.CornerPercent;
import shapes.CornerSet;
import shapes.CornerSize;
import shapes.CornerSizes;
import units.ParentDataBounds;

public final class CornerRadii {
    public final CornerSet shapeFull;
    public final CornerSet shapeL;
    public final CornerSet shapeM;
    public final CornerSet shapeS;
    public final CornerSet shapeXl;
    public final CornerSet shapeXs;
    public final float sizeL;
    public final float sizeM;
    public final float sizeS;
    public final float sizeXl;
    public final float sizeXs;

    public CornerRadii(float sizeXs, float sizeS, float sizeM, float sizeL, float sizeXl, ParentDataBounds fullBounds) {
        this.sizeXs = sizeXs;
        this.sizeS = sizeS;
        this.sizeM = sizeM;
        this.sizeL = sizeL;
        this.sizeXl = sizeXl;
        this.shapeXs = CornerSizes.of(sizeS);
        this.shapeS = CornerSizes.of(sizeM);
        this.shapeM = CornerSizes.of(sizeL);
        this.shapeL = CornerSizes.of(sizeXl);
        // The two extra-large CornerSize objects go into the first two slots of the CornerSet, and
        // the last two slots get zero-size corners.
        CornerSize cornerSize = new CornerSize(sizeXl);
        CornerSize cornerSize2 = new CornerSize(sizeXl);
        float zero = 0;
        // Rounded on top, square on the bottom
        this.shapeXl = new CornerSet(cornerSize, cornerSize2, new CornerSize(zero), new CornerSize(zero));
        // A null fullBounds selects the fallback, which gives all four corners the same
        // CornerPercent(50), so the shape does not depend on any fixed radius.
        CornerSet full;
        if (fullBounds != null) {
            full = CornerSizes.of(fullBounds.radius);
        } else {
            CornerPercent half = new CornerPercent(50);
            full = new CornerSet(half, half, half, half);
        }
        this.shapeFull = full;
    }
}
