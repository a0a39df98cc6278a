/*
 * defaultIcons is set once at class load from X2.i0_2.b(StaticValueSupplier(7)).
 */
package app.ui.deck;

public abstract class DefaultIconSet {
    public static final G3.r_2 defaultIcons;
    
    static {
        q1.r_2.Companion.getClass();
        defaultIcons = X2.i0_2.b(new StaticValueSupplier(7));
    }
}
