/*
 * Exception types thrown while loading and running a program. Only ProgramException carries
 * fields; the others are told apart by type and, for headers, a message or cause.
 */
package b

import ads_mobile_sdk.sn3
import ads_mobile_sdk.zk2

/** A seek outside the program. */
class SeekException : Exception()

/** A slot used as what it does not hold (a handler or a value). */
class SlotTypeException : Exception()

/** No slot: an empty stack or an opcode with none. */
class NoSlotException : Exception()

/** The table could not be built. */
class TableException : Exception()

/** A pop of an empty frame stack. */
class NoFrameException : Exception()

/** A read past the end of the program. */
class EndOfProgramException : Exception()

/** Too many frames. */
class TooManyFramesException : Exception()

/** A program failed: its [kind]; for a failed step its [code] and [position]. */
class ProgramException : Exception {
    /**
     * code is null only when the exception is built from a cause.
     */
    @JvmField val kind: sn3
    @JvmField val code: zk2?
    @JvmField val position: Long

    /**
     * Wraps an underlying failure, with no step code and position -1.
     */
    constructor(kind: sn3, cause: Throwable) : super(cause) {
        this.kind = kind; code = null; position = -1L
    }

    /**
     * The message is built from all three fields, in the form "kind code at position".
     */
    constructor(kind: sn3, code: zk2, pos: Long) : super("$kind $code at $pos") {
        this.kind = kind; this.code = code; position = pos
    }
}

/** A program header that does not verify. */
class HeaderException : Exception {
    constructor(msg: String) : super(msg)
    constructor(msg: String, cause: Throwable) : super(msg, cause)

    /** [flags] is 0 at every caller. */
    constructor(msg: String, flags: Int) : super(msg)
}
