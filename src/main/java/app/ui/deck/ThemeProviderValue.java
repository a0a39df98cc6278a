/*
 * Holds an x1.g_2 and an enabled flag; e returns this same instance.
 */
package app.ui.deck;

public final class ThemeProviderValue implements a1.T_2 {
    public final x1.g_2 data;
    public final boolean enabled;

    public ThemeProviderValue(x1.g_2 data, boolean enabled) {
        this.data = data;
        this.enabled = enabled;
    }

    @Override
    public final Object e() {
        return this;
    }
}
