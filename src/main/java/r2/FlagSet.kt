/*
 * Answers flag queries over a SparseBooleanArray, where a flag never stored reads as false.
 */
package r2

import android.util.SparseBooleanArray

/** A snapshot of a set of flags. */
class FlagSet(private val flags: SparseBooleanArray) {
    /** How many flags are set. */
    val size: Int get() = flags.size()

    fun contains(flag: Int): Boolean = flags.get(flag)
}
