/*
 * Supplies one of three shared CastController values on each invoke(): the identity for kind 0,
 * the HTTP client for kind 1, and the decode dispatcher for any other kind.
 */
package fun.harshit.keeldeck.cast;

import functions.NoArgFunction;

public final class CastSupplier implements NoArgFunction {
    // Selects which target invoke() calls.
    public final int kind;

    public CastSupplier(int k) {
        this.kind = k;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return CastController.sharedIdentity();
            case 1:
                return CastController.sharedHttpClient();
            default:
                return CastController.sharedDecodeDispatcher();
        }
    }
}
