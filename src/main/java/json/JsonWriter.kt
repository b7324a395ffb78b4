/*
 * Runs a small stack-based program interpreter and also serves as a text writer, an index
 * collector, a nested-scroll connection, a deep-link factory hook and an event logger, chosen by
 * which constructor fills `target`. Every method casts `target` to the one type it needs, so
 * calling a method from another role fails that cast. For the interpreter, `runPipeline` fills the
 * slot stack once through `initialize`, then rewinds the reader, checks two header words, installs
 * a decoding filter, seeks to the caller's offset and runs a fetch-execute loop until no frame
 * remains. `runSession` inlines the same sequence with a few fixed values, and `buildHeader`
 * writes a little-endian short followed by the int that `runSession` checks.
 */
package json

import ads_mobile_sdk.ct3
import ads_mobile_sdk.nt3
import ads_mobile_sdk.ps3
import ads_mobile_sdk.qs3
import ads_mobile_sdk.rs3
import ads_mobile_sdk.sn3
import ads_mobile_sdk.st3
import ads_mobile_sdk.ts3
import ads_mobile_sdk.us3
import ads_mobile_sdk.ws3
import ads_mobile_sdk.xs3
import ads_mobile_sdk.zk2

import android.content.Context
import android.util.SparseBooleanArray

import A0.NestedScrollConnection
import B.ScrollingLogic
import B1.TextBuffer
import D7.JsonEscapes
import a5.Event
import a5.Priority
import b.A1_2
import b.ByteCounter
import b.CatchableCodes
import b.FieldTags
import b.HeaderException
import b.NoFrameException
import b.NoSlotException
import b.ProgramException
import b.PushSlots
import b.SeekException
import b.SlotTypeException
import b.TableException
import b6.SendCallback
import d5.Transport
import g1.Velocity
import r2.FlagSet

import com.google.android.gms.internal.play_billing.zzc
import com.google.android.gms.internal.play_billing.zzkh
import com.google.android.gms.internal.playcore_hsdp.zzg
import com.google.android.play.core.hsdp.service.HsdpDeepLinkServiceFactory
import com.google.common.base.Preconditions
import com.google.common.collect.ImmutableMap

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Optional

/**
 * Implements both interfaces, but the scroll and `zza` overrides only work when `target` holds a
 * `ScrollingLogic` or a `Context`.
 */
class JsonWriter : NestedScrollConnection, zzg {
    /**
     * Role object shared by every method: an `nt3` engine, a `SparseBooleanArray`, a `TextBuffer`,
     * a `ScrollingLogic`, a `Context`, a `Transport` or a `String`, depending on the constructor.
     */
    @JvmField
    var target: Any? = null

    /**
     * Meaning depends on the role: for the engine it marks the slot table as already pushed, for
     * the index collector it blocks `markIndex` after `takeSnapshot`, for scrolling it enables
     * handling, for `logEvent` it suppresses sending, and `zza` passes it on.
     */
    @JvmField
    var inUse: Boolean = false

    constructor() {}

    /**
     * Takes its parameters in the order (target, flag), while the (Boolean, String?) overload
     * takes them reversed, so the argument types pick the overload.
     */
    constructor(target: Any?, inUse: Boolean) {
        this.target = target
        this.inUse = inUse
    }

    /**
     * Pushes the engine's slot table once: 82 predefined entries looked up through `FieldTags`,
     * then empty filler entries, and finally sets `inUse` so later runs skip this step. A
     * `TableException` from building or pushing becomes `ProgramException(sn3.b_3)`.
     */
    @Throws(ProgramException::class)
    fun initialize() {
        // Lower bound of the filler loop below, which pushes 1159 - start empty entries, or none
        // if start is 1159 or more; `%`-free here, so the value is the result of `A1_2.a` xored
        // with 0x1cf6506a.
        val start = A1_2.a(2138952001, 664592093, -868790359, 1108537283) xor 0x1cf6506a
        // Forms the start of the unknown-tag message, followed by the negative tag, for example
        // the result of `us3.a("")` then "-7".
        val prefix = us3.a("")
        if (!inUse) {
            val fieldTags = FieldTags.BY_TAG
            val table = try {
                // ImmutableMap keeps insertion order, and `buildOrThrow` rejects a repeated `xs3`
                // key with IllegalArgumentException, so each key may appear only once in this
                // list.
                val builder = ImmutableMap.builder<xs3, st3>()
                builder.put(xs3.a, st3.a(qs3.s))
                builder.put(xs3.b_3, st3.a(rs3(0L)))
                builder.put(xs3.c, st3.a(rs3(1L)))
                builder.put(xs3.d, st3.a(rs3(2L)))
                builder.put(xs3.e, st3.a(rs3(3L)))
                builder.put(xs3.f, st3.a(rs3(4L)))
                builder.put(xs3.g, st3.a(rs3(7L)))
                builder.put(xs3.h, st3.a(rs3(-1L)))
                builder.put(xs3.i, st3.a(rs3(-2L)))
                builder.put(xs3.j, st3.a(ps3.b_3))
                builder.put(xs3.k, st3.a(ps3.d))
                builder.put(xs3.l, st3.a(ps3.j))
                builder.put(xs3.m, st3.a(ps3.k))
                builder.put(xs3.n, st3.a(ps3.n))
                builder.put(xs3.o, st3.a(qs3.n))
                builder.put(xs3.p, st3.a(ps3.f))
                builder.put(xs3.q, st3.a(ps3.g))
                builder.put(xs3.r, st3.a(ps3.h))
                builder.put(xs3.s, st3.a(ps3.i))
                builder.put(xs3.t, st3.a(qs3.h))
                builder.put(xs3.u, st3.a(qs3.j))
                builder.put(xs3.w, st3.a(ps3.o))
                builder.put(xs3.x, st3.a(ps3.p))
                builder.put(xs3.y, st3.a(ps3.s))
                builder.put(xs3.z, st3.a(ps3.t))
                builder.put(xs3.A, st3.a(ps3.u))
                builder.put(xs3.B, st3.a(ps3.v))
                builder.put(xs3.C, st3.a(qs3.b_3))
                builder.put(xs3.D, st3.a(qs3.d))
                builder.put(xs3.E, st3.a(qs3.e))
                builder.put(xs3.F, st3.a(qs3.f))
                builder.put(xs3.G, st3.a(qs3.k))
                builder.put(xs3.H, st3.a(qs3.l))
                builder.put(xs3.I, st3.a(qs3.p))
                builder.put(xs3.J, st3.a(qs3.q))
                builder.put(xs3.K, st3.a(qs3.u))
                builder.put(xs3.L, st3.a(qs3.v))
                builder.put(xs3.M, st3.a(ts3.b_3))
                builder.put(xs3.N, st3.a(ts3.d))
                builder.put(xs3.U, st3.a(ts3.e))
                builder.put(xs3.O, st3.a(ts3.j))
                builder.put(xs3.P, st3.a(ts3.k))
                builder.put(xs3.Q, st3.a(ts3.n))
                builder.put(xs3.R, st3.a(ts3.q))
                builder.put(xs3.S, st3.a(ps3.q))
                builder.put(xs3.T, st3.a(ts3.l))
                builder.put(xs3.V, st3.a(ps3.l))
                builder.put(xs3.W, st3.a(ts3.g))
                builder.put(xs3.X, st3.a(ts3.h))
                builder.put(xs3.v, st3.a(qs3.i))
                builder.put(xs3.Y, st3.a(ts3.p))
                builder.put(xs3.Z, st3.a(qs3.m))
                builder.put(xs3.a0, st3.a(ts3.o))
                builder.put(xs3.b0, st3.a(qs3.c))
                builder.put(xs3.c0, st3.a(ts3.c))
                builder.put(xs3.d0, st3.a(ps3.r))
                builder.put(xs3.e0, st3.a(ts3.m))
                builder.put(xs3.f0, st3.a(ps3.e))
                builder.put(xs3.g0, st3.a(ts3.f))
                builder.put(xs3.h0, st3.a(qs3.t))
                builder.put(xs3.i0, st3.a(ps3.c))
                builder.put(xs3.j0, st3.a(ts3.i))
                builder.put(xs3.k0, st3.a(qs3.o))
                builder.put(xs3.l0, st3.a(ps3.m))
                builder.put(xs3.m0, st3.a(qs3.r))
                builder.put(xs3.n0, st3.a(qs3.g))
                builder.buildOrThrow()
            } catch (e: TableException) {
                throw ProgramException(sn3.b_3, e)
            }

            // Only engines built by the `Int` constructor with a value other than 8 pass this
            // cast.
            val eng = target as nt3

            try {
                // Negative tags -1 .. -82 map to the predefined entries
                for (index in -1L downTo -82L) {
                    // Tags run from -1 down to -82, so the entry for -1 is pushed first and all 82
                    // predefined entries sit below the fillers; a tag that `FieldTags.BY_TAG`
                    // lacks aborts with `G5.UnknownTagException`.
                    val field = fieldTags.get(index)
                        ?: throw G5.UnknownTagException(prefix + index, 0)
                    eng.a.push(table.get(field) as st3)
                }
                // The remaining slots are filled with empty entries
                for (slot in start until 1159) {
                    eng.a.push(st3.a(null))
                }
            } catch (e: TableException) {
                throw ProgramException(sn3.b_3, e)
            }
            // Set only after both loops finish, so if a push throws, the flag stays false and the
            // next call pushes the whole table again on top of what was already pushed.
            inUse = true
        }
    }

    /**
     * Records `index` as true in the collector array; `SparseBooleanArray.append` falls back to an
     * ordinary put when the index is not larger than the last key, so indices may come in any
     * order or repeat.
     */
    fun markIndex(index: Int) {
        Preconditions.checkState(!inUse) // only allowed before takeSnapshot()
        (target as SparseBooleanArray).append(index, true)
    }

    /**
     * Reads the next int from the engine's reader and requires its low half to be -14426 and its
     * high half to be 5; a short read or a mismatch throws `HeaderException` whose message carries
     * the offending half.
     */
    @Throws(HeaderException::class)
    fun verifyHeader() {
        // Each argument is a left-to-right `and`/`or` chain, and `%` binds tighter than `xor`, so
        // the mask is `A1_2.a(...)` xored with 765508363 (1865036214 % 1099527851).
        val mask = A1_2.a(
            250198952.inv() and 0x194e9b08 or 0x43146532,
            0xee9bba8 and 0x584aba2a or 0x43b12533,
            1944425977,
            41268864
        ) xor 1865036214 % 1099527851
        val eng = target as nt3
        val word = try {
            eng.c.readInt()
        } catch (e: b.EndOfProgramException) {
            throw HeaderException(us3.a(""), e)
        }
        // low and high 16 bits, sign-extended
        val low = (word and mask) shl 16 shr 16
        // Shifting left 16 then arithmetic-right 16 sign-extends the half, e.g. the word
        // 0x0005C7A6 yields low 0xC7A6 = 51110, which becomes -14426, and high 5, passing both
        // checks when the mask keeps 16 bits.
        val high = (mask and (word shr 16)) shl 16 shr 16
        if (low != -14426) {
            val detail = String.format(us3.a(""), low.toShort())
            throw HeaderException(us3.a("") + detail, 0)
        }
        if (high != 5) {
            val detail = String.format(us3.a(""), high.toShort())
            throw HeaderException(us3.a("") + detail, 0)
        }
    }

    /**
     * Reads the int after the header word and compares it with a value built from the fixed array
     * below.
     */
    @Throws(HeaderException::class)
    fun verifyChecksum() {
        val values = intArrayOf(0, 0, 1182321202, 0, 0, 0, 0, 0, 1)
        val i = values[0]
        val i1 = values[1]
        val i2 = values[2]
        val i3 = values[3]
        val i4 = values[4]
        val i5 = values[5]
        val i6 = values[6]
        val i7 = values[7]
        val i8 = values[8]
        // Tracing the array: (0 and -1) or 1182321202 gives 1182321202, (0 and 0) or 0 gives 0,
        // and 0 % 1 gives 0, so `expected` is `A1_2.a(1182321202, 0, 0, 0)` xor 0.
        val expected = A1_2.a(i1 and i.inv() or i2, i and i3 or i4, i5, i6) xor i7 % i8
        val eng = target as nt3
        val actual = try {
            eng.c.readInt()
        } catch (e: b.EndOfProgramException) {
            throw HeaderException(us3.a(""), e)
        }
        if (actual != expected) {
            val detail = String.format(us3.a(""), actual)
            throw HeaderException(us3.a("") + detail, 0)
        }
    }

    /**
     * Reads a length int and replaces the reader's filter with a `B2.KeyStreamFilter` over
     * `H0.KeyStream(b.KeyTable.BYTES, length)`, so every later read on `eng.c` passes through it;
     * a short read becomes `ProgramException(sn3.e)`.
     */
    @Throws(ProgramException::class)
    fun resetDecoder() {
        try {
            val eng = target as nt3
            val length = eng.c.readInt()
            val reader = eng.c
            val table = b.KeyTable.BYTES
            val input = H0.KeyStream(table, length)
            reader.filter = B2.KeyStreamFilter(input)
        } catch (e: b.EndOfProgramException) {
            throw ProgramException(sn3.e, e)
        }
    }

    /**
     * The value 8 makes an index collector; any other value makes a fresh engine with an empty
     * `K7.SlotStack` and a `u2.ProgramReader` that reports into a `ByteCounter`, with `inUse`
     * false so the first run pushes the slot table.
     */
    constructor(i: Int) {
        when (i) {
            8 -> {
                target = SparseBooleanArray()
            }
            else -> {
                val values = intArrayOf(0, 0, 0, 0, 0, 0, 0, 0, 1)
                val i1 = values[7] % values[8]

                val stack = K7.SlotStack()
                val counter = ByteCounter()
                val reader = u2.ProgramReader(ws3.b_3, 0, y4.ByteLimit(false))

                // The counter is attached before the reader is handed to `nt3`, so every read the
                // engine does afterwards goes through it.
                reader.counter = counter

                target = nt3(stack, reader)
                inUse = false
            }
        }
    }

    /**
     * Writer role: the print methods ignore the flag, which is set to true here.
     */
    constructor(writer: TextBuffer) {
        target = writer
        inUse = true
    }

    constructor(inUse: Boolean, target: String?) {
        this.inUse = inUse
        this.target = target
    }

    /**
     * One-shot: the first call sets `inUse`, so a second call or any later `markIndex` throws
     * IllegalStateException until `clearInUse` runs.
     */
    fun takeSnapshot(): FlagSet {
        Preconditions.checkState(!inUse)
        inUse = true
        return FlagSet(target as SparseBooleanArray)
    }

    /**
     * For an engine this also makes the next run call `initialize` again, which pushes a second
     * copy of the slot table.
     */
    fun clearInUse() {
        inUse = false
    }

    /**
     * Widens to Long and appends the decimal text, so a byte of -5 prints "-5".
     */
    fun print(value: Byte) {
        (target as TextBuffer).append(value.toLong().toString())
    }

    fun print(value: Char) {
        val writer = target as TextBuffer
        // Asks the buffer for room for one char at the current size, then writes directly into the
        // backing array and advances `size`.
        writer.ensureCapacity(writer.size, 1)
        writer.array[writer.size++] = value
    }

    fun print(value: Int) {
        (target as TextBuffer).append(value.toLong().toString())
    }

    fun print(value: Long) {
        (target as TextBuffer).append(value.toString())
    }

    fun print(value: String) {
        (target as TextBuffer).append(value)
    }

    fun print(value: Short) {
        (target as TextBuffer).append(value.toLong().toString())
    }

    /**
     * Writes `value` in double quotes. The fast path copies the whole string after the opening
     * quote and scans it; if no char has a nonzero entry in `JsonEscapes.ESCAPE_MARKERS`, it only
     * adds the closing quote, e.g. with size 10 and a 4-char value: quote at 10, chars at 11 to
     * 14, closing quote at 15, size 16.
     */
    fun printQuoted(value: String) {
        val writer = target as TextBuffer
        // Reserves the value length plus the two quotes, which is all the fast path ever writes.
        writer.ensureCapacity(writer.size, value.length + 2)
        val chars = writer.array
        val quotePos = writer.size
        val first = quotePos + 1
        chars[quotePos] = '"'
        val length = value.length
        value.toCharArray(chars, first, 0, length)
        val end = length + first
        for (index in first until end) {
            val ch = chars[index]
            val markers = JsonEscapes.ESCAPE_MARKERS
            // Chars whose code is at or beyond the marker table's size are never escaped and are
            // copied as they are.
            if (ch.code < markers.size && markers[ch.code].toInt() != 0) {
                // Slow path: rewrite from the first character that needs escaping
                var pos = index
                val valueLength = value.length
                // Maps the array position back to the string index, e.g. a flagged char at
                // position 13 with `first` 11 resumes at value index 2, keeping the two chars
                // already copied before it.
                for (charIndex in index - first until valueLength) {
                    // Two chars of room covers the backslash form; marker 1 asks again below for
                    // the full length of its escape string.
                    writer.ensureCapacity(pos, 2)
                    val c = value[charIndex]
                    val escapeMarkers = JsonEscapes.ESCAPE_MARKERS
                    if (c.code < escapeMarkers.size) {
                        val marker = escapeMarkers[c.code]
                        if (marker.toInt() != 0) {
                            // Marker 1 means the char is replaced by the whole string from
                            // `ESCAPE_STRINGS` at its code, which must be non-null for such chars.
                            if (marker.toInt() == 1) {
                                val escaped = JsonEscapes.ESCAPE_STRINGS[c.code]!!
                                writer.ensureCapacity(pos, escaped.length)
                                val buffer = writer.array
                                escaped.toCharArray(buffer, pos, 0, escaped.length)
                                pos = escaped.length + pos
                                writer.size = pos
                                continue
                            }
                            val buffer = writer.array
                            buffer[pos] = '\\'
                            // Any other nonzero marker is itself the char written after the
                            // backslash.
                            buffer[pos + 1] = marker.toInt().toChar()
                            pos += 2
                            writer.size = pos
                            continue
                        }
                    }
                    val buffer = writer.array
                    buffer[pos] = c
                    pos += 1
                }
                writer.ensureCapacity(pos, 1)
                writer.array[pos] = '"'
                // Sets the final size after the closing quote, which also covers plain chars
                // copied on the slow path that did not update `size` themselves.
                writer.size = pos + 1
                return
            }
        }
        // The fast path's closing quote fits in the room reserved at the start.
        chars[end] = '"'
        writer.size = end + 1
    }

    fun release() {
    }

    fun resume() {
    }

    /**
     * Returns zero velocity while disabled; otherwise flings with the remaining velocity and
     * reports as consumed `available` minus what `fling` returns, e.g. 300 available with 100
     * returned reports 200.
     */
    override suspend fun onPostFling(consumed: Long, available: Long): Any {
        if (!inUse) {
            return Velocity(0L)
        }
        val left = (target as ScrollingLogic).fling(available)
        val taken = Velocity.minus(available, left.packedValue)
        return Velocity(taken)
    }

    /**
     * Consumes nothing while disabled or while the scroll state is already scrolling; otherwise
     * scrolls by the available amount on the axis and returns what was scrolled as a packed
     * offset.
     */
    override fun onPostScroll(consumed: Long, available: Long, source: Int): Long {
        if (!inUse) {
            return 0L
        }
        val logic = target as ScrollingLogic
        if (logic.state.isScrollInProgress()) {
            return 0L
        }
        // `reverseIfNeeded` is applied before and after `scrollBy`, so the state sees its own
        // direction and the caller gets the result back in the caller's direction.
        return logic.toOffset(logic.reverseIfNeeded(logic.state.scrollBy(logic.reverseIfNeeded(logic.axisValue(available)))))
    }

    /**
     * Hands the `Context` target and the flag to the factory's creation lambda and returns its
     * result.
     */
    override fun zza(): Any? =
        HsdpDeepLinkServiceFactory.`_lambda$createInternal$0`(target as Context, inUse)

    /**
     * Runs the program stored in the engine, starting from byte `offset`, and returns the value
     * left on top of the stack.
     */
    @Throws(ProgramException::class, HeaderException::class)
    fun runPipeline(offset: Long, optional: Optional<Any?>): Any? {
        val eng = target as nt3
        try {
            // The slot table is pushed only on the first run of an engine, or again after
            // `clearInUse`.
            if (!inUse) {
                initialize()
            }
            val header = eng.c
            try {
                // Rewinds to byte 0 so the header checks read the same words on every run; a
                // failed seek is treated as impossible and surfaces as AssertionError.
                header.seek(0L)
            } catch (e: SeekException) {
                throw AssertionError(us3.a(""), e)
            } catch (e: b.EndOfProgramException) {
                throw AssertionError(us3.a(""), e)
            }
            // Replaces any `KeyStreamFilter` left by an earlier run's `resetDecoder`, so the
            // header words are read under this filter.
            header.filter = y4.ByteLimit(false)
            // These three calls read consecutive ints from the same reader, so their order must
            // stay header, check word, then decoder length.
            verifyHeader()
            verifyChecksum()
            resetDecoder()

            val reader = eng.c
            try {
                // A seek to an offset outside the program is also reported as AssertionError
                // rather than as a program error.
                reader.seek(offset)
            } catch (e: SeekException) {
                throw AssertionError(us3.a(""), e)
            } catch (e: b.EndOfProgramException) {
                throw AssertionError(us3.a(""), e)
            }
            // Uses the caller's value or the default from `ct3.c`, wrapping anything that is not
            // already an `st3` through `st3.b`.
            val found = optional.orElseGet(ct3.c)
            val program = if (found is st3) found else st3.b(found)
            val stack = eng.a
            // These two pushes are balanced by the two pops after the loop, and the entry left on
            // top when the last frame ends is the result.
            stack.push(program)
            stack.push(st3.a(null))

            val frames = eng.b
            // Opens the first frame over the current stack size; the loop below runs until the
            // frame list is empty.
            frames.a(0L, 0L, stack.size)

            // Execute steps until no frame is left
            while (!frames.a.isEmpty()) {
                // Taken before the opcode is read, so a fatal error reports where the failing
                // instruction began.
                val position = reader.position()
                // Each step yields an Optional error code: an empty one means the instruction ran,
                // while end of input gives `zk2.v`, a missing slot `zk2.c`, a slot of the wrong
                // type `zk2.d`, and any Throwable from the instruction itself `zk2.w`.
                val outcome = run step@{
                    val opcode = try {
                        reader.readOpcode()
                    } catch (e: b.EndOfProgramException) {
                        return@step Optional.of(zk2.v)
                    }
                    val instruction = try {
                        stack.slots[stack.slotIndex(opcode)]
                    } catch (e: NoSlotException) {
                        return@step Optional.of(zk2.c)
                    }
                    val function = try {
                        instruction.f()
                    } catch (e: SlotTypeException) {
                        return@step Optional.of(zk2.d)
                    }
                    try {
                        function.apply(eng)
                    } catch (e: Throwable) {
                        Optional.of(zk2.w)
                    }
                }

                if (outcome.isPresent) {
                    // Codes outside `CatchableCodes.CODES` end the run at once with the
                    // instruction's starting position.
                    if (!CatchableCodes.CODES.contains(outcome.get())) {
                        throw ProgramException(sn3.h, outcome.get() as zk2, position)
                    }
                    val failure = outcome.get()
                    val failurePosition = reader.position()
                    // Repeatedly calls `eng.b.a()` and reads its `c` field, stopping at 2L so the
                    // main loop resumes from there; running out of frames rethrows the original
                    // failure.
                    do {
                        val state = try {
                            eng.b.a().c
                        } catch (e: NoFrameException) {
                            throw ProgramException(sn3.h, failure as zk2, failurePosition)
                        }
                        val pending = eng.a()
                        // A pending `zk2.x` rethrows the original failure, while any other pending
                        // code replaces it in the thrown exception.
                        if (pending.isPresent && pending.get() == zk2.x) {
                            throw ProgramException(sn3.h, failure as zk2, failurePosition)
                        }
                        if (pending.isPresent) {
                            throw ProgramException(sn3.h, pending.get() as zk2, failurePosition)
                        }
                    } while (state != 2L)
                }
            }
            try {
                // The second pop discards the entry pushed under the program; an empty stack gives
                // `sn3.f` and a wrong entry type `sn3.g`.
                val top = stack.pop()
                stack.pop()
                return top.a()
            } catch (e: NoSlotException) {
                throw ProgramException(sn3.f, e)
            } catch (e: SlotTypeException) {
                throw ProgramException(sn3.g, e)
            }
        } catch (e: TableException) {
            throw ProgramException(sn3.c, e)
        } catch (e: b.TooManyFramesException) {
            throw ProgramException(sn3.d, e)
        }
    }

    /** Sends [log] through the transport unless the flag is set; failures are only logged. */
    fun logEvent(log: zzkh) {
        // Here a true flag means sending is turned off, so the call only logs.
        if (inUse) {
            zzc.zzo("", "")
            return
        }
        // Sends at DEFAULT priority; any Throwable, including a failed cast of `target`, is caught
        // and only logged.
        try {
            (target as Transport).send(Event(log, Priority.DEFAULT), SendCallback(25))
        } catch (t: Throwable) {
            zzc.zzo("", "")
        }
    }

    /**
     * Runs the same sequence as `runPipeline` with its steps inlined, but numeric entries come
     * from `PushSlots.of`, the header halves use a fixed 0xffff mask, the check word is the
     * constant 1182321202, and execution always starts at byte 96.
     */
    @Throws(ProgramException::class, HeaderException::class)
    fun runSession(optional: Optional<Any?>): Any? {
        val mixed = A1_2.a(616386615, 1609881029, -1418081056, 652996966)
        try {
            // Fillers run from 82 up to `limit` - 1, so `limit` - 82 empty entries are pushed, or
            // none if `limit` is 82 or less.
            val limit = mixed xor 0x244e05
            val eng = target as nt3

            if (!inUse) {
                val prefix = us3.a("")
                try {
                    val fieldTags = FieldTags.BY_TAG
                    val builder = ImmutableMap.builder<xs3, st3>()
                    builder.put(xs3.a, st3.a(qs3.s))
                    builder.put(xs3.b_3, PushSlots.of(0L))
                    builder.put(xs3.c, PushSlots.of(1L))
                    builder.put(xs3.d, PushSlots.of(2L))
                    builder.put(xs3.e, PushSlots.of(3L))
                    builder.put(xs3.f, PushSlots.of(4L))
                    builder.put(xs3.g, PushSlots.of(7L))
                    builder.put(xs3.h, PushSlots.of(-1L))
                    builder.put(xs3.i, PushSlots.of(-2L))
                    builder.put(xs3.j, st3.a(ps3.b_3))
                    builder.put(xs3.k, st3.a(ps3.d))
                    builder.put(xs3.l, st3.a(ps3.j))
                    builder.put(xs3.m, st3.a(ps3.k))
                    builder.put(xs3.n, st3.a(ps3.n))
                    builder.put(xs3.o, st3.a(qs3.n))
                    builder.put(xs3.p, st3.a(ps3.f))
                    builder.put(xs3.q, st3.a(ps3.g))
                    builder.put(xs3.r, st3.a(ps3.h))
                    builder.put(xs3.s, st3.a(ps3.i))
                    builder.put(xs3.t, st3.a(qs3.h))
                    builder.put(xs3.u, st3.a(qs3.j))
                    builder.put(xs3.w, st3.a(ps3.o))
                    builder.put(xs3.x, st3.a(ps3.p))
                    builder.put(xs3.y, st3.a(ps3.s))
                    builder.put(xs3.z, st3.a(ps3.t))
                    builder.put(xs3.A, st3.a(ps3.u))
                    builder.put(xs3.B, st3.a(ps3.v))
                    builder.put(xs3.C, st3.a(qs3.b_3))
                    builder.put(xs3.D, st3.a(qs3.d))
                    builder.put(xs3.E, st3.a(qs3.e))
                    builder.put(xs3.F, st3.a(qs3.f))
                    builder.put(xs3.G, st3.a(qs3.k))
                    builder.put(xs3.H, st3.a(qs3.l))
                    builder.put(xs3.I, st3.a(qs3.p))
                    builder.put(xs3.J, st3.a(qs3.q))
                    builder.put(xs3.K, st3.a(qs3.u))
                    builder.put(xs3.L, st3.a(qs3.v))
                    builder.put(xs3.M, st3.a(ts3.b_3))
                    builder.put(xs3.N, st3.a(ts3.d))
                    builder.put(xs3.U, st3.a(ts3.e))
                    builder.put(xs3.O, st3.a(ts3.j))
                    builder.put(xs3.P, st3.a(ts3.k))
                    builder.put(xs3.Q, st3.a(ts3.n))
                    builder.put(xs3.R, st3.a(ts3.q))
                    builder.put(xs3.S, st3.a(ps3.q))
                    builder.put(xs3.T, st3.a(ts3.l))
                    builder.put(xs3.V, st3.a(ps3.l))
                    builder.put(xs3.W, st3.a(ts3.g))
                    builder.put(xs3.X, st3.a(ts3.h))
                    builder.put(xs3.v, st3.a(qs3.i))
                    builder.put(xs3.Y, st3.a(ts3.p))
                    builder.put(xs3.Z, st3.a(qs3.m))
                    builder.put(xs3.a0, st3.a(ts3.o))
                    builder.put(xs3.b0, st3.a(qs3.c))
                    builder.put(xs3.c0, st3.a(ts3.c))
                    builder.put(xs3.d0, st3.a(ps3.r))
                    builder.put(xs3.e0, st3.a(ts3.m))
                    builder.put(xs3.f0, st3.a(ps3.e))
                    builder.put(xs3.g0, st3.a(ts3.f))
                    builder.put(xs3.h0, st3.a(qs3.t))
                    builder.put(xs3.i0, st3.a(ps3.c))
                    builder.put(xs3.j0, st3.a(ts3.i))
                    builder.put(xs3.k0, st3.a(qs3.o))
                    builder.put(xs3.l0, st3.a(ps3.m))
                    builder.put(xs3.m0, st3.a(qs3.r))
                    builder.put(xs3.n0, st3.a(qs3.g))
                    val table = builder.buildOrThrow()
                    for (index in -1L downTo -82L) {
                        val field = fieldTags.get(index)
                            ?: throw G5.UnknownTagException(prefix + index)
                        eng.a.push(table.get(field) as st3)
                    }
                    for (slot in 82 until limit) {
                        eng.a.push(st3.a(null))
                    }
                } catch (e: TableException) {
                    throw ProgramException(sn3.b_3, e)
                }
                inUse = true
            }

            val header = eng.c
            try {
                header.seek(0L)
            } catch (e: SeekException) {
                throw AssertionError(us3.a(""), e)
            } catch (e: b.EndOfProgramException) {
                throw AssertionError(us3.a(""), e)
            }
            // The header is read under `y4.ByteLimit(20)`, where `runPipeline` uses
            // `y4.ByteLimit(false)`.
            header.filter = y4.ByteLimit(20)
            val magicPrefix = us3.a("")
            val versionPrefix = us3.a("")

            val reader = eng.c
            val word = try {
                reader.readInt()
            } catch (e: b.EndOfProgramException) {
                throw HeaderException(us3.a(""), e)
            }
            // low and high 16 bits, sign-extended
            val low = (word and 0xffff) shl 16 shr 16
            // Masks after the shift, so the high half is taken even when the word is negative,
            // e.g. 0x0005C7A6 gives low -14426 and high 5.
            val high = ((word shr 16) and 0xffff) shl 16 shr 16
            if (low != -14426) {
                throw HeaderException(magicPrefix + String.format(us3.a(""), low.toShort()))
            }
            if (high != 5) {
                throw HeaderException(versionPrefix + String.format(us3.a(""), high.toShort()))
            }

            val checkPrefix = us3.a("")
            val check = try {
                reader.readInt()
            } catch (e: b.EndOfProgramException) {
                throw HeaderException(us3.a(""), e)
            }
            // A fixed constant here, the same int that `buildHeader` writes after its short.
            if (check != 1182321202) {
                throw HeaderException(checkPrefix + String.format(us3.a(""), check))
            }

            try {
                val length = reader.readInt()
                val table = b.KeyTable.BYTES
                val input = H0.KeyStream(table, length)
                // From here on every read, including the opcodes below, passes through the
                // key-stream filter.
                reader.filter = B2.KeyStreamFilter(input)
            } catch (e: b.EndOfProgramException) {
                throw ProgramException(sn3.e, e)
            }

            try {
                // The caller cannot choose where execution starts; it always begins at byte 96.
                reader.seek(96L)
            } catch (e: SeekException) {
                throw AssertionError(us3.a(""), e)
            } catch (e: b.EndOfProgramException) {
                throw AssertionError(us3.a(""), e)
            }
            // Same program and result-slot setup as in `runPipeline`, balanced by the two pops
            // after the loop.
            val found = optional.orElseGet(ct3.c)
            val program = if (found is st3) found else st3.b(found)
            val stack = eng.a
            stack.push(program)
            stack.push(st3.a(null))

            val frames = eng.b
            frames.a(0L, 0L, stack.size)

            // Execute steps until no frame is left
            while (!frames.a.isEmpty()) {
                val position = reader.position()
                val outcome = run step@{
                    val opcode = try {
                        reader.readOpcode()
                    } catch (e: b.EndOfProgramException) {
                        return@step Optional.of(zk2.v)
                    }
                    val instruction = try {
                        stack.slots[stack.slotIndex(opcode)]
                    } catch (e: NoSlotException) {
                        return@step Optional.of(zk2.c)
                    }
                    val function = try {
                        instruction.f()
                    } catch (e: SlotTypeException) {
                        return@step Optional.of(zk2.d)
                    }
                    try {
                        function.apply(eng)
                    } catch (e: Throwable) {
                        Optional.of(zk2.w)
                    }
                }

                // Same unwinding as in `runPipeline`: non-catchable codes end the run, and
                // catchable ones call `eng.b.a()` until a frame whose `c` is 2L or a pending code
                // decides the outcome.
                if (outcome.isPresent) {
                    if (!CatchableCodes.CODES.contains(outcome.get())) {
                        throw ProgramException(sn3.h, outcome.get() as zk2, position)
                    }
                    val failure = outcome.get()
                    val failurePosition = reader.position()
                    do {
                        val state = try {
                            eng.b.a().c
                        } catch (e: NoFrameException) {
                            throw ProgramException(sn3.h, failure as zk2, failurePosition)
                        }
                        val pending = eng.a()
                        if (pending.isPresent && pending.get() == zk2.x) {
                            throw ProgramException(sn3.h, failure as zk2, failurePosition)
                        }
                        if (pending.isPresent) {
                            throw ProgramException(sn3.h, pending.get() as zk2, failurePosition)
                        }
                    } while (state != 2L)
                }
            }
            try {
                val top = stack.pop()
                stack.pop()
                return top.a()
            } catch (e: NoSlotException) {
                throw ProgramException(sn3.f, e)
            } catch (e: SlotTypeException) {
                throw ProgramException(sn3.g, e)
            }
        } catch (e: TableException) {
            // Same mapping as `runPipeline`: table errors give `sn3.c` and frame overflow gives
            // `sn3.d`.
            throw ProgramException(sn3.c, e)
        } catch (e: b.TooManyFramesException) {
            throw ProgramException(sn3.d, e)
        }
    }

    companion object {
        /** Little-endian header: a 16-bit value followed by the 32-bit magic number. */
        @JvmStatic
        fun buildHeader(): ByteArray {
            // `%` binds tighter than `xor`, so the call's result is xored with 2178529 (1037127828
            // % 1034949299), and `toShort` keeps only the low 16 bits.
            val version = (A1_2.a(
                1529195746.inv() and 0x70a0790 or 0x330b0e,
                0x5b25ace2 and 0x27280493 or 0x30f56b4f,
                1125361885,
                184839124
            ) xor 1037127828 % 1034949299).toShort()
            val values = intArrayOf(0, 0, 6, 0, 0, 0, 0, 0, 1)
            val i = values[0]
            val i1 = values[1]
            val i2 = values[2]
            val i3 = values[3]
            val i4 = values[4]
            val i5 = values[5]
            val i6 = values[6]
            val i7 = values[7]
            val i8 = values[8]
            // Capacity is `A1_2.a(6, 0, 0, 0)` xor 0, since (0 and -1) or 6 is 6; it must be at
            // least 6 bytes for the short and the int, or `putInt` throws BufferOverflowException,
            // and any extra bytes stay zero in the returned array.
            val buffer = ByteBuffer.allocate(A1_2.a(i1 and i.inv() or i2, i and i3 or i4, i5, i6) xor i7 % i8)
            buffer.order(ByteOrder.LITTLE_ENDIAN)
            buffer.putShort(version)
            buffer.putInt(1182321202)
            return buffer.array()
        }
    }
}
