/*
 * Exposes zeroSpacing as 0. Initializing the class also builds two DynamicLocal objects from
 * IconCatalog2 ids 5 and 6.
 */
package app.ui.deck;

import runtime.DynamicLocal;

public abstract class SpacingTokens {
    public static final int zeroSpacing;

    static {
        zeroSpacing = 0;
        new DynamicLocal(new IconCatalog2(5));
        new DynamicLocal(new IconCatalog2(6));
    }
}
