/*
 * Wraps DeckHub.nowMillis() as a no-argument function that returns its value.
 */
package fun.harshit.keeldeck.net;

import functions.NoArgFunction;

public final class DeckHubSupplier implements NoArgFunction {
    @Override
    public final Object invoke() {
        return DeckHub.nowMillis();
    }
}
