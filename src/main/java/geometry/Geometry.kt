/*
 * Rectangle bounds with packed per-corner radii, and readers that split a packed Long into two
 * Floats by bit pattern.
 */
package geometry

import kotlin.math.min

class RoundedBounds(
    @JvmField val left: Float, @JvmField val top: Float, @JvmField val right: Float, @JvmField val bottom: Float,
    @JvmField val topLeftRadius: Long, @JvmField val topRightRadius: Long,
    @JvmField val bottomRightRadius: Long, @JvmField val bottomLeftRadius: Long
) {
    fun width() = right - left
    fun height() = bottom - top
}

/** Reads a Long packing two Floats: width (or x) high, height (or y) low. */
object Sizes {
    /**
     * ushr takes the high half without sign fill; the low half comes from toInt's truncation.
     */
    fun width(size: Long) = Float.fromBits((size ushr 32).toInt())
    fun height(size: Long) = Float.fromBits(size.toInt())
    fun minDimension(size: Long) = min(width(size), height(size))
}
