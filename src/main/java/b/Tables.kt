/*
 * Static tables and small helpers used while a program runs.
 */
package b

import ads_mobile_sdk.rs3
import ads_mobile_sdk.st3
import ads_mobile_sdk.xs3
import ads_mobile_sdk.zk2

/**
 * Evaluated left to right, so a(1, 2, 3, 4) = 1 + 2 - 3 + 4 = 4; Int overflow wraps.
 */
object A1_2 {
    @JvmStatic
    fun a(a: Int, b: Int, c: Int, d: Int): Int = a + b - c + d
}

object PushSlots {
    /** A slot whose handler pushes [v]. */
    @JvmStatic
    fun of(v: Long): st3 = st3.a(rs3(v))
}

object CatchableCodes {
    /** The codes a kind-2 frame may stop: a failed handler, a raised error. */
    @JvmField
    val CODES: Set<Any> = setOf(zk2.w, zk2.x)
}

/**
 * Built once at load. -67 maps to entry (67 - 1) % 66 = 0 and -82 to entry 15. It needs at least
 * 66 entries, and positive tags find nothing.
 */
object FieldTags {
    /** Tags -1..-66 name the keys in order; -67..-82 the first 16 again. */
    @JvmField
    val BY_TAG: Map<Long, xs3> = (1..82).associate { -it.toLong() to xs3.entries[(it - 1) % 66] }
}

/** Counts the bytes a reader reads. */
class ByteCounter {
    @JvmField
    var count = 0L
}

object KeyTable {
    /** The program's key table: empty, nothing is hidden. */
    @JvmField
    val BYTES = ByteArray(0)
}
