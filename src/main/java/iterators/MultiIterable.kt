/*
 * Presents a source object as an Iterable, with emitMode choosing how the object is cast and which
 * iterator is returned.
 */
package iterators

class MultiIterable(val source: Any, val emitMode: Int) : Iterable<Any?> {
  // emitMode tells which kind of object source holds
  override fun iterator(): Iterator<Any?> {
    // The cast runs on each iterator() call, so a wrong emitMode fails there with
    // ClassCastException, and modes 2–5 box primitive elements.
    return when (emitMode) {
      0 -> (source as IteratorSource).iterator()
      1 -> (source as Array<Any?>).iterator()
      2 -> (source as IntArray).iterator()
      3 -> (source as LongArray).iterator()
      4 -> (source as FloatArray).iterator()
      5 -> (source as DoubleArray).iterator()
      else -> IteratorWrapper(((source as ArrayHolder).array as Array<Any?>).iterator())
    }
  }
}
