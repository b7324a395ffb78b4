/*
 * Runs byte programs through JsonWriter. The built-in ones come from the shipped data, and the
 * test's own ones are read by a ProgramReader with no byte limit. prog lays out a magic short, the
 * header, the code length and code starting at 96, and the tests check results, header checks and
 * how failures are reported.
 */
package json

import ads_mobile_sdk.nt3
import ads_mobile_sdk.sn3
import ads_mobile_sdk.zk2
import b.HeaderException
import b.ProgramException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Optional
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class JsonWriterRunnerTest {
    /**
     * Gives the four little-endian bytes of n, and ushr keeps the top byte in 0..255, so w(-1) is
     * four 255s.
     */
    private fun w(n: Int) = intArrayOf(n and 255, n shr 8 and 255, n shr 16 and 255, n ushr 24)

    private fun prog(vararg code: Int, magic: Int = -14426, head: ByteArray = JsonWriter.buildHeader()): ByteArray {
        val b = ByteBuffer.allocate(96 + code.size).order(ByteOrder.LITTLE_ENDIAN)
        b.putShort(magic.toShort()).put(head).putInt(code.size)
        // Code is written by absolute index, so it always starts at 96 whatever the header length.
        code.forEachIndexed { i, c -> b.put(96 + i, c.toByte()) }
        return b.array()
    }

    @Suppress("UNCHECKED_CAST")
    private fun opt(v: Long) = Optional.of(v) as Optional<Any?>

    /**
     * The reader starts at array offset 0, so program positions equal array indices.
     */
    private fun run(bytes: ByteArray, input: Long) =
        JsonWriter(nt3(K7.SlotStack(), u2.ProgramReader(bytes, 0, y4.ByteLimit(false))), false).runSession(opt(input))

    @Test
    fun runSessionRunsShippedProgram() {
        assertEquals(42L, JsonWriter(0).runSession(opt(41L)))
    }

    @Test
    fun runPipelineRunsFromOffset() {
        // runPipeline starts at offset 96 and turns 7 into 8.
        assertEquals(8L, JsonWriter(1).runPipeline(96L, opt(7L)))
    }

    @Test
    fun ownProgramJumpsAndKind2FrameStopsError() {
        // jmp 102; (no slot); try 116; input / 0; store -1; ret; 116: input + input; store -1; ret
        val p = prog(
            -47, *w(102), 0, -54, *w(116), -60, -2, -21, -59, *w(-1), -53,
            -60, -11, -18, -59, *w(-1), -53
        )
        // The division of 21 by zero is caught by the frame, and 21 + 21 gives 42.
        assertEquals(42L, run(p, 21L))
    }

    @Test
    fun badHeaderThrows() {
        val ret = intArrayOf(-60, -59, *w(-1), -53)
        // With a good header, the ret program returns its input of 5.
        assertEquals(5L, run(prog(*ret), 5L))
        assertThrows(HeaderException::class.java) { run(prog(*ret, magic = 1), 5L) }
        // Changing the magic, header byte 0 or header byte 2 makes the run fail with
        // HeaderException.
        assertThrows(HeaderException::class.java) { run(prog(*ret, head = JsonWriter.buildHeader().also { it[0] = 6 }), 5L) }
        assertThrows(HeaderException::class.java) { run(prog(*ret, head = JsonWriter.buildHeader().also { it[2] = 0 }), 5L) }
    }

    private fun fails(code: zk2, pos: Long, vararg ops: Int) {
        // Every failing program here runs on input 1 and must report kind sn3.h with the given
        // code and position.
        val e = assertThrows(ProgramException::class.java) { run(prog(*ops), 1L) }
        assertEquals(sn3.h, e.kind)
        assertEquals(code, e.code)
        assertEquals(pos, e.position)
    }

    @Test
    fun failedStepsThrow() {
        // Position 96 is the first code byte.
        fails(zk2.c, 96L, 0)
        fails(zk2.d, 96L, -83)
        // Position 99 follows the three opcodes at 96 to 98.
        fails(zk2.w, 99L, -3, -2, -21)
    }
}
