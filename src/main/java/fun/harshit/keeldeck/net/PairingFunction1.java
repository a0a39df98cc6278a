/*
 * Routes a one-argument invoke() to pairing helpers: a ConnState check, two per-byte CertPin
 * conversions, and DeckHub.resetAgent for an AgentRecord.
 */
package fun.harshit.keeldeck.net;

import functions.OneArgFunction;

public final class PairingFunction1 implements OneArgFunction {
    // receivers: [DeckHub$pair$ok$1, CertPin, CertPin, DeckHub].
    public final int kind;

    public PairingFunction1(int k) {
        this.kind = k;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (kind) {
            case 0:
                return DeckHub$pair$ok$1.isOnlineOrRejected((ConnState) arg);
            case 1:
                // Kinds 1 and 2 take the same argument type and differ only in the CertPin method
                // they call, and kinds above 2 reach DeckHub.resetAgent.
                return CertPin.fingerprintByte((Byte) arg);
            case 2:
                return CertPin.normalizeByte((Byte) arg);
            default:
                return DeckHub.resetAgent((AgentRecord) arg);
        }
    }
}
