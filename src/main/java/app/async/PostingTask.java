/*
 * Calls the callable, then posts a MultiTaskRunnable of kind 1 to the handler; it carries the
 * callback and either the result or null if the call threw.
 */
package app.async;

import android.os.Handler;

public final class PostingTask implements Runnable {
    public ResultCallable callable;
    public ResultCallback callback;
    public Handler handler;

    @Override
    public void run() {
        Object result = null;
        try {
            result = callable.call();
        } catch (Exception e) {
            // ignore
        }
        handler.post(new MultiTaskRunnable(1, callback, result));
    }
}
