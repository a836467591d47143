/*
 * Checks that MultiIterable's mode decides how the source is read. Mode 0 reads an IteratorSource,
 * 1 an object array, 2 to 5 int, long, float and double arrays as boxed items, and 6 an
 * ArrayHolder's array.
 */
package iterators

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class MultiIterableTest {
    @Test
    fun yieldsEachSourcesItemsInOrderByMode() {
        val source = object : IteratorSource {
            override fun iterator(): Iterator<Any?> = listOf<Any?>("a", null, "b").iterator()
        }
        assertEquals(listOf("a", null, "b"), MultiIterable(source, 0).toList())
        assertEquals(listOf("x", 1), MultiIterable(arrayOf<Any?>("x", 1), 1).toList())
        assertEquals(listOf(3, 1), MultiIterable(intArrayOf(3, 1), 2).toList())
        assertEquals(listOf(5L, 4L), MultiIterable(longArrayOf(5, 4), 3).toList())
        assertEquals(listOf(1.5f), MultiIterable(floatArrayOf(1.5f), 4).toList())
        assertEquals(listOf(2.5, 0.5), MultiIterable(doubleArrayOf(2.5, 0.5), 5).toList())
        assertEquals(listOf("z", "y"), MultiIterable(ArrayHolder(arrayOf("z", "y")), 6).toList())
    }

    @Test
    fun mismatchedSourceFailsWithClassCastException() {
        // The mode decides the cast, so a source of another type fails with ClassCastException by
        // the time iterator is called.
        assertThrows(ClassCastException::class.java) { MultiIterable(intArrayOf(1), 3).iterator() }
        assertThrows(ClassCastException::class.java) { MultiIterable(arrayOf("a"), 6).iterator() }
    }
}
