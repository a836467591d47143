package iterators

/**
 * A source that MultiIterable's mode 0 iterates through its own iterator.
 */
public interface IteratorSource {
  public fun iterator(): Iterator<Any?>
}
