/*
 * Pairs a callback with a ready result, so queuing the object on a handler or executor delivers
 * the result on whichever thread calls run.
 */
package app.async;

/**
 * Runnable that hands a result to a callback when it runs.
 */
public final class MultiTaskRunnable implements Runnable {
    public final int kind;
    public final ResultCallback callback;
    public final Object result;

    public MultiTaskRunnable(int kind, ResultCallback callback, Object result) {
        this.kind = kind;
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        callback.onResult(result);
    }
}
