/*
 * Results come back as Object, so callers cast them, and checked exceptions may escape call.
 */
package app.async;

/**
 * Work that PostingTask runs; it may throw.
 */
public interface ResultCallable {
    Object call() throws Exception;
}
