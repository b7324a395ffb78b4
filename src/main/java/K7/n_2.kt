package K7

import ads_mobile_sdk.st3
import b.Q1_2

/** The slot stack. */
class n_2 {
    @JvmField
    val a = ArrayList<st3>()

    val b_3: Int get() = a.size

    fun a(s: st3) {
        a.add(s)
    }

    /** Pops the top slot; Q1_2 when empty. */
    fun a(): st3 = if (a.isEmpty()) throw Q1_2() else a.removeAt(a.size - 1)

    /** The slot opcode [op] runs: -1 the first, -2 the next...; Q1_2 when there is none. */
    fun a(op: Int): Int = (-1 - op).also { if (it !in a.indices) throw Q1_2() }
}
