/*
 * Packs a width and height into one Long, with Floats stored by their raw bits.
 */
package sizes

/** Packs two Floats (or two Ints): the first in the high 32 bits, the second in the low 32. */
object SizeFactory {
    fun size(width: Float, height: Float) = intSize(width.toRawBits(), height.toRawBits())
    /**
     * The low half is masked so that a negative height cannot fill the high bits through sign
     * extension.
     */
    fun intSize(width: Int, height: Int) = (width.toLong() shl 32) or (height.toLong() and 0xffffffffL)
    /**
     * Converts the packed Int values to Float numbers and not to raw bits, so intSize(3, 4) gives
     * size(3f, 4f).
     */
    fun toSize(intSize: Long) = size((intSize shr 32).toFloat(), intSize.toInt().toFloat())
}
