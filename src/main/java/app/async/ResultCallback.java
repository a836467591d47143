/*
 * A null result can arrive; AsyncTest shows one when the callable threw.
 */
package app.async;

/**
 * Receives the result that PostingTask posts.
 */
public interface ResultCallback {
    void onResult(Object result);
}
