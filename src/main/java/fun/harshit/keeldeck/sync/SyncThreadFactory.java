/*
 * Builds each executor thread by passing its Runnable to SyncEngine.newEmitThread.
 */
package fun.harshit.keeldeck.sync;

import java.util.concurrent.ThreadFactory;

public final class SyncThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable runnable) {
        return SyncEngine.newEmitThread(runnable);
    }
}
