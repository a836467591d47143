package iterators

/**
 * Holder of the array that MultiIterable's wrapper mode iterates.
 */
class ArrayHolder(val array: Any?)
