/*
 * Singleton ValueProvider whose provide returns the singleton itself.
 */
package app.ui.deck;

import layout.ValueProvider;

public final class DefaultProvider implements ValueProvider {
    public static final DefaultProvider INSTANCE = new DefaultProvider();

    @Override
    public final Object provide() {
        return INSTANCE;
    }
}
