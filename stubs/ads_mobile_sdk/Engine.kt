// A plain stand-in for the ads_mobile_sdk package's code.
//
// A stack machine over slots (K7.SlotStack). Opcode n, a signed byte, runs slot -1 - n: for -1..-82 the entry of
// tag n (b.FieldTags); other bytes have no slot (error c), an empty slot no handler (error d). w: a 32-bit LE operand.
//  -1 nop  -2..-9 push 0, 1, 2, 3, 4, 7, -1, -2
// -10 drop  -11 dup  -12 swap  -13 over  -14 rot  -15 nip  -16 push null  -17 push w
// -18 add  -19 sub  -20 mul  -21 div  -22 rem  -23 neg  -24 inc  -25 dec  -26 abs  -27 min  -28 max
// -29 and  -30 or  -31 xor  -32 inv  -33 shl  -34 shr  -35 ushr  -36 sign
// -37 eq  -38 ne  -39 lt  -40 le  -41 gt  -42 ge  -43 not  -44 compare  -45 is null  -46 select (c a b: c != 0 ? a : b)
// -47 jump w  -48 jump w if 0  -49 jump w if not 0  -50 jump to popped  -51 call w  -52 call popped  -53 return
// -54 try w (kind-2 frame: an error unwinds to it and jumps to w)  -55 end try  -56 raise x  -57 abort (x no frame stops)
// -58 load w  -59 store w (slot base + w of the frame: -1 its result, -2 its last argument)  -60 the input
// -61 depth  -62 position  -63 halt (return from every frame)  -64 bool  -65 add w  -66 pick w
// -67..-82 as -1..-16. Values are Longs; booleans 1 and 0.
package ads_mobile_sdk

import b.NoFrameException
import b.SlotTypeException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Optional
import java.util.function.Function
import java.util.function.Supplier

/** The engine: slot stack [a], frames [b], reader [c], pending error [e]. */
class nt3(@JvmField val a: K7.SlotStack, @JvmField val c: u2.ProgramReader) {
    /** A frame: return position [a], stack base [b], kind [c] (1 a call, 2 stops an unwind). */
    class Frame(@JvmField val a: Long, @JvmField val b: Int, @JvmField val c: Long)

    inner class Frames {
        @JvmField
        val a = ArrayDeque<Frame>()

        fun a(ret: Long, kind: Long, base: Int) = a.addLast(Frame(ret, base, kind))

        /** Pops the top frame: the stack goes back to its base, the reader to its return position. */
        fun a(): Frame {
            val f = a.removeLastOrNull() ?: throw NoFrameException()
            while (this@nt3.a.size > f.b) this@nt3.a.pop()
            c.seek(f.a)
            return f
        }
    }

    @JvmField
    val b = Frames()

    @JvmField
    var e: zk2? = null

    fun a(): Optional<zk2> = Optional.ofNullable(e)
}

/** A slot: a handler or a value; [b] makes a value even of a function. */
class st3 private constructor(private val v: Any?, private val code: Boolean) {
    /** The handler; SlotTypeException when the slot holds none. */
    @Suppress("UNCHECKED_CAST")
    fun f(): Function<nt3, Optional<*>> = if (code) v as Function<nt3, Optional<*>> else throw SlotTypeException()

    /** The value; SlotTypeException when the slot holds a handler. */
    fun a(): Any? = if (code) throw SlotTypeException() else v

    companion object {
        @JvmStatic
        fun a(v: Any?) = st3(v, v is Function<*, *>)

        @JvmStatic
        fun b(v: Any?) = st3(v, false)
    }
}

/** A handler that pushes [v]. */
class rs3(private val v: Long) : Function<nt3, Optional<*>> {
    override fun apply(e: nt3): Optional<*> {
        e.a.push(st3.b(v))
        return Optional.empty<Any>()
    }
}

/** The keys of the handler table. */
enum class xs3 {
    a, b_3, c, d, e, f, g, h, i, j, k, l, m, n, o, p, q, r, s, t, u, v, w, x, y, z,
    A, B, C, D, E, F, G, H, I, J, K, L, M, N, O, P, Q, R, S, T, U, V, W, X, Y, Z,
    a0, b0, c0, d0, e0, f0, g0, h0, i0, j0, k0, l0, m0, n0
}

/** Error codes: no slot, no handler, no more code, a handler failed, raised. */
enum class zk2 { c, d, v, w, x }

/** Failure kinds: table, stack, frames, header, no result, result not a value, program. */
enum class sn3 { b_3, c, d, e, f, g, h }

object ct3 {
    /** The input when the caller gives none. */
    @JvmField
    val c: Supplier<Any?> = Supplier { 0L }
}

object us3 {
    /** Hides a string: gives it as it is. */
    @JvmStatic
    fun a(s: String) = s
}

object ws3 {
    /** The shipped program: input, inc, store -1, return (the input plus one). */
    @JvmField
    val b_3: ByteArray = ByteBuffer.allocate(104).order(ByteOrder.LITTLE_ENDIAN)
        .putShort((-14426).toShort()).putShort(5).putInt(1182321202).putInt(8)
        .put(96, byteArrayOf(-60, -24, -59, -1, -1, -1, -1, -53)).array()
}
