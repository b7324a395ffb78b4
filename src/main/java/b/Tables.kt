package b

import ads_mobile_sdk.rs3
import ads_mobile_sdk.st3
import ads_mobile_sdk.xs3
import ads_mobile_sdk.zk2

object A1_2 {
    @JvmStatic
    fun a(a: Int, b: Int, c: Int, d: Int): Int = a + b - c + d
}

object I3_2 {
    /** A slot whose handler pushes [v]. */
    @JvmStatic
    fun l(v: Long): st3 = st3.a(rs3(v))
}

object a2_2 {
    /** The codes a kind-2 frame may stop: a failed handler, a raised error. */
    @JvmField
    val a: Set<Any> = setOf(zk2.w, zk2.x)
}

object d3_2 {
    /** Tags -1..-66 name the keys in order; -67..-82 the first 16 again. */
    @JvmField
    val a: Map<Long, xs3> = (1..82).associate { -it.toLong() to xs3.entries[(it - 1) % 66] }
}

/** Counts the bytes a reader reads. */
class q5_2 {
    @JvmField
    var a = 0L
}

object K0_2 {
    /** The program's key table: empty, nothing is hidden. */
    @JvmField
    val a = ByteArray(0)
}
