package u2

import b.C6_2
import b.q5_2
import b.v_2
import java.util.function.IntUnaryOperator

/** Reads a program: [bytes] from [off], each byte through the filter [c]. */
class l_2(private val bytes: ByteArray, private val off: Int, @JvmField var c: IntUnaryOperator) {
    @JvmField
    var d = q5_2()

    private var p = 0L

    /** Seeks to [pos]; C6_2 outside the program. */
    fun a(pos: Long) {
        if (pos < 0 || pos > bytes.size - off) throw C6_2()
        p = pos
    }

    fun a(): Long = p

    /** The next opcode, a signed byte. */
    fun b(): Int = next().toByte().toInt()

    /** The next 32-bit little-endian word. */
    fun c(): Int = next() or (next() shl 8) or (next() shl 16) or (next() shl 24)

    private fun next(): Int {
        if (p >= bytes.size - off) throw v_2()
        d.a++
        return c.applyAsInt(bytes[(off + p++).toInt()].toInt() and 0xff)
    }
}
