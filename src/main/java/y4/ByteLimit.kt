/*
 * Serves as a byte filter that counts down an allowance.
 */
package y4

import b.EndOfProgramException
import java.util.function.IntUnaryOperator

/** Passes bytes as they are, at most [left] of them (any number when negative), then throws EndOfProgramException. */
class ByteLimit(private var left: Int) : IntUnaryOperator {
    /** Unbounded unless [bounded]. */
    constructor(bounded: Boolean) : this(if (bounded) 0 else -1)

    override fun applyAsInt(x: Int): Int {
        // With bounded true the allowance starts at 0, so the very first byte throws. With left
        // set to 2, exactly two bytes pass.
        if (left == 0) throw EndOfProgramException()
        // A negative allowance is never decremented, which is what keeps it unlimited.
        if (left > 0) left--
        return x
    }
}
