/*
 * Creates each executor thread by handing its Runnable to CastController.newDecodeThread.
 */
package fun.harshit.keeldeck.cast;

import java.util.concurrent.ThreadFactory;

public final class CastThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable runnable) {
        return CastController.newDecodeThread(runnable);
    }
}
