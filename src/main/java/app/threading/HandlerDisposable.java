/*
 * Wraps a task posted through a CallbackRunner so that dispose() asks that runner's handler to
 * remove that same task.
 */
package app.threading;

import lifecycle.Disposable;
import lifecycle.PostedTask;

public final class HandlerDisposable implements Disposable {

    public final CallbackRunner host;
    public final PostedTask task;

    public HandlerDisposable(CallbackRunner host, PostedTask task) {
        this.host = host;
        this.task = task;
    }

    @Override
    public final void dispose() {
        host.handler.removeCallbacks(task);
    }
}
