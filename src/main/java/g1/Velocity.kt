/*
 * Packs a velocity as two floats. minus subtracts per axis, so (3, 4) minus (1, 1) gives (2, 3).
 */
package g1

import geometry.Sizes
import sizes.SizeFactory

/** A velocity: x and y packed in [packedValue] (x in the high 32 bits). */
class Velocity(@JvmField val packedValue: Long) {
    companion object {
        /** The difference [a] - [b] of two packed velocities. */
        @JvmStatic
        fun minus(a: Long, b: Long): Long =
            SizeFactory.size(Sizes.width(a) - Sizes.width(b), Sizes.height(a) - Sizes.height(b))
    }
}
