package iterators

import h3.n_2
import h3.s_2

public class MultiIterable public constructor(public val source: Any, public val emitMode: Int) : Iterable<Any?> {
  // emitMode tells which kind of object source holds
  public override fun iterator(): Iterator<Any?> {
    // Any emitMode above 5 takes the wrapper branch. A source whose type doesn't match its mode
    // fails the cast with ClassCastException.
    return when (emitMode) {
      0 -> d4.b_2(source as IteratorSource)
      1 -> n_2(source as Array<Any?>)
      2 -> kotlin.jvm.internal.b_2(source as IntArray)
      3 -> s_2(source as LongArray, 1)
      4 -> n_2(source as FloatArray)
      5 -> n_2(source as DoubleArray)
      else -> IteratorWrapper(n_2((source as androidx.compose.foundation.style.c_2).c as Array<Any?>))
    }
  }
}
