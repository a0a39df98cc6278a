/*
 * Passes each result on to MainActivity.onPermissionResult after casting it to Boolean.
 */
package fun.harshit.keeldeck;

import callbacks.ResultCallback;

public final class BooleanCallback implements ResultCallback {
    @Override
    public final void accept(Object arg) {
        MainActivity.onPermissionResult((Boolean) arg);
    }
}
