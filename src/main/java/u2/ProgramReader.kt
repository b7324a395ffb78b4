/*
 * Reads a program's bytes starting at a fixed offset into the array. The position is counted from
 * that offset. Every byte read increments the counter and then passes through the filter, so a
 * ByteLimit filter can stop reading partway through. Seek and the reads share the position p.
 */
package u2

import b.ByteCounter
import b.EndOfProgramException
import b.SeekException
import java.util.function.IntUnaryOperator

/** Reads a program: [bytes] from [off], each byte through [filter]. */
class ProgramReader(private val bytes: ByteArray, private val off: Int, @JvmField var filter: IntUnaryOperator) {
    @JvmField
    var counter = ByteCounter()

    private var p = 0L

    /** Seeks to [pos]; SeekException outside the program. */
    fun seek(pos: Long) {
        // The end itself, bytes.size - off, is a valid seek target, but the next read from there
        // throws EndOfProgramException.
        if (pos < 0 || pos > bytes.size - off) throw SeekException()
        p = pos
    }

    /**
     * The position is relative to off, so 0 is the first program byte.
     */
    fun position(): Long = p

    /** The next opcode, a signed byte. */
    fun readOpcode(): Int = next().toByte().toInt()

    /** The next 32-bit little-endian word. */
    fun readInt(): Int = next() or (next() shl 8) or (next() shl 16) or (next() shl 24)

    /**
     * The filter receives the unsigned value 0..255. The count goes up before the filter runs, so
     * a byte the filter rejects is still counted.
     */
    private fun next(): Int {
        // This check runs before anything is counted or read.
        if (p >= bytes.size - off) throw EndOfProgramException()
        counter.count++
        return filter.applyAsInt(bytes[(off + p++).toInt()].toInt() and 0xff)
    }
}
