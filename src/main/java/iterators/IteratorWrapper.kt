package iterators

/**
 * Hands out the wrapped iterator's items and nothing else of it.
 */
public class IteratorWrapper public constructor(private val iterator: Iterator<Any?>) : Iterator<Any?> by iterator
