package iterators

/**
 * Hands out the wrapped iterator's items and nothing else of it.
 */
class IteratorWrapper(private val iterator: Iterator<Any?>) : Iterator<Any?> by iterator
