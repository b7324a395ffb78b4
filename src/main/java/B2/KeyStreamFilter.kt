/*
 * An identity mapping: every value comes back unchanged, whatever the key stream holds.
 */
package B2

import java.util.function.IntUnaryOperator

/** Reads a program's bytes through [keyStream]; it decodes nothing: bytes pass as they are. */
class KeyStreamFilter(@JvmField val keyStream: H0.KeyStream) : IntUnaryOperator {
    override fun applyAsInt(x: Int) = x
}
