package b

import ads_mobile_sdk.sn3
import ads_mobile_sdk.zk2

/** A seek outside the program. */
class C6_2 : Exception()

/** A slot used as what it does not hold (a handler or a value). */
class P3_2 : Exception()

/** No slot: an empty stack or an opcode with none. */
class Q1_2 : Exception()

/** The table could not be built. */
class b2_2 : Exception()

/** A pop of an empty frame stack. */
class o1_2 : Exception()

/** A read past the end of the program. */
class v_2 : Exception()

/** Too many frames. */
class b1_2 : Exception()

/** A program failed: kind [a]; for a failed step its code [b] and position [c]. */
class m5_2 : Exception {
    @JvmField val a: sn3
    @JvmField val b: zk2?
    @JvmField val c: Long

    constructor(kind: sn3, cause: Throwable) : super(cause) {
        a = kind; b = null; c = -1L
    }

    constructor(kind: sn3, code: zk2, pos: Long) : super("$kind $code at $pos") {
        a = kind; b = code; c = pos
    }
}

/** A program header that does not verify. */
class v6_2 : Exception {
    constructor(msg: String) : super(msg)
    constructor(msg: String, cause: Throwable) : super(msg, cause)

    /** [flags] is 0 at every caller. */
    constructor(msg: String, flags: Int) : super(msg)
}
