/*
 * Implements two callback interfaces over one stored target, and each interface casts that target
 * to a different type.
 */
package fun.harshit.keeldeck.ui;

import callbacks.Acceptor;
import callbacks.Payload;
import callbacks.Updater;

import proxy.ProxyHandle;

public final class PairingCallbacks implements Acceptor, Updater {
    /**
     * accept treats the target as a ProxyHandle and update treats it as a PairResultHandler.
     * Unless the object is both, only one of the two methods can succeed; the other throws
     * ClassCastException.
     */
    public final Object target;

    public PairingCallbacks(Object target) {
        this.target = target;
    }

    @Override // callbacks.Acceptor
    public void accept(Payload payload) {
        PairScreensKt.closeProxy((ProxyHandle) this.target, payload);
    }

    @Override // callbacks.Updater
    public void update(Object value) {
        PairScreensKt.deliverResult((PairResultHandler) this.target, value);
    }
}
