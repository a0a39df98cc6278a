/*
 * Adapts two static calls to a one-argument function: kind 0 passes the argument as a CastConn to
 * CastController$connect$1.closeConnection, and any other kind passes it to LanRace.ignoreResult.
 */
package fun.harshit.keeldeck.cast;

import functions.OneArgFunction;

public final class CastFunction1 implements OneArgFunction {
    // receivers: [CastController$connect$1, LanRace].
    public final int kind;

    public CastFunction1(int k) {
        this.kind = k;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (kind) {
            case 0:
                return CastController$connect$1.closeConnection((CastConn) arg);
            default:
                return LanRace.ignoreResult(arg);
        }
    }
}
