/*
 * Tells whether all four corners share one radius by comparing each corner with the top-left one.
 */
package shapes

import geometry.RoundedBounds

object RoundRects {
    /** True when all four corners are equal. */
    fun isSimple(rr: RoundedBounds) = rr.topLeftRadius == rr.topRightRadius &&
        rr.topLeftRadius == rr.bottomRightRadius && rr.topLeftRadius == rr.bottomLeftRadius
}
