package B2

import java.util.function.IntUnaryOperator

/** Reads a program's bytes through key stream [a]; it decodes nothing: bytes pass as they are. */
class l_2(@JvmField val a: H0.u_2) : IntUnaryOperator {
    override fun applyAsInt(x: Int) = x
}
