/*
 * Items are typed Any?, so null items pass through, as MultiIterableTest checks.
 */
package iterators

/**
 * A source that MultiIterable's mode 0 iterates through its own iterator.
 */
interface IteratorSource {
  fun iterator(): Iterator<Any?>
}
