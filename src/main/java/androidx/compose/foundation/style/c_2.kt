package androidx.compose.foundation.style

/**
 * Holder of the array that MultiIterable's wrapper mode iterates.
 */
public class c_2 public constructor(public val c: Any?)
