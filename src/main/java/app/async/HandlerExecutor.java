/*
 * Adapts an Android Handler into an Executor: each task is posted to the handler's message queue,
 * and a refused post is reported as a RejectedExecutionException instead of the task being dropped
 * without notice.
 */
package app.async;

import android.os.Handler;

import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class HandlerExecutor implements Executor {
    public final int kind;
    public final Handler handler;

    public HandlerExecutor(int kind, Handler handler) {
        this.kind = kind;
        // kind 1 takes the handler without a null check
        if (kind != 1) {
            Objects.requireNonNull(handler);
        }
        this.handler = handler;
    }

    @Override
    public void execute(Runnable runnable) {
        Objects.requireNonNull(runnable);
        // Handler.post returns false when its looper is quitting, which means the task would never
        // run.
        if (!this.handler.post(runnable)) {
            throw new RejectedExecutionException(this.handler + " is shutting down");
        }
    }
}
