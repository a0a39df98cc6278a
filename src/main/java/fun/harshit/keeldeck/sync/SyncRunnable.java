/*
 * Defers a SyncEngine emit call as a Runnable: for kind 0, arg is emitted as a batch List, and for
 * any other kind it is emitted as one SyncRec.
 */
package fun.harshit.keeldeck.sync;

import java.util.List;

public final class SyncRunnable implements Runnable {
    // Selects which SyncEngine call run() makes with arg.
    public final int kind;
    /**
     * Holds the payload, whose expected type depends on kind and is checked only when run() casts
     * it.
     */
    public final Object arg;

    public SyncRunnable(int i, Object obj) {
        this.kind = i;
        this.arg = obj;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                SyncEngine.emitBatch((List) arg);
                return;
            default:
                SyncEngine.emitRecord((SyncRec) arg);
                return;
        }
    }
}
