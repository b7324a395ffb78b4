package y4

import b.v_2
import java.util.function.IntUnaryOperator

/** Passes bytes as they are, at most [left] of them (any number when negative), then throws v_2. */
class f_2(private var left: Int) : IntUnaryOperator {
    /** Unbounded unless [bounded]. */
    constructor(bounded: Boolean) : this(if (bounded) 0 else -1)

    override fun applyAsInt(x: Int): Int {
        if (left == 0) throw v_2()
        if (left > 0) left--
        return x
    }
}
