/*
 * Converts colour components between sRGB or OKLAB and linear sRGB, which every conversion passes
 * through. Each space is an object picked by the id stored in a packed colour. Only the first
 * three entries of an input array are read, so alpha never passes through here.
 */
package colorspace

import kotlin.math.cbrt
import kotlin.math.pow

/** A colour space: its [id] in a packed colour and its maps to and from linear sRGB. */
abstract class ColorSpaceSpec(@JvmField val id: Int) {
    abstract fun toLinear(c: FloatArray): FloatArray
    abstract fun fromLinear(c: FloatArray): FloatArray
}

object ColorSpaces {
    @JvmField val SRGB: ColorSpaceSpec = object : ColorSpaceSpec(0) {
        override fun toLinear(c: FloatArray) =
            FloatArray(3) { val v = c[it]; if (v <= 0.04045f) v / 12.92f else ((v + 0.055f) / 1.055f).pow(2.4f) }
        override fun fromLinear(c: FloatArray) =
            FloatArray(3) { val v = c[it]; if (v <= 0.0031308f) v * 12.92f else 1.055f * v.pow(1 / 2.4f) - 0.055f }
    }

    /** (L, a, b) by the published OKLAB matrices over linear sRGB. */
    @JvmField val OKLAB: ColorSpaceSpec = object : ColorSpaceSpec(1) {
        // Goes from Lab to cone responses, cubes them, then goes to linear RGB. fromLinear runs
        // the same steps backwards with a cube root.
        override fun toLinear(c: FloatArray) = mul(LMS_RGB, mul(LAB_LMS, c).map { it * it * it })
        override fun fromLinear(c: FloatArray) = mul(LMS_LAB, mul(RGB_LMS, c).map { cbrt(it) })
    }

    /**
     * Any id other than 0 gives OKLAB.
     */
    fun byId(id: Int) = if (id == 0) SRGB else OKLAB

    /**
     * Multiplies a row-major 3x3 matrix by a vector. Example: linear white (1, 1, 1) through
     * RGB_LMS and LMS_LAB gives L near 1 and a and b near 0.
     */
    private fun mul(m: FloatArray, v: FloatArray) = FloatArray(3) { m[it * 3] * v[0] + m[it * 3 + 1] * v[1] + m[it * 3 + 2] * v[2] }
    private fun mul(m: FloatArray, v: List<Float>) = mul(m, v.toFloatArray())

    private val RGB_LMS = floatArrayOf(
        0.41222147f, 0.53630031f, 0.05144599f, 0.21190350f, 0.68069955f, 0.10739696f, 0.08830246f, 0.28171884f, 0.62997870f)
    private val LMS_LAB = floatArrayOf(
        0.21045426f, 0.79361779f, -0.00407205f, 1.97799850f, -2.42859221f, 0.45059371f, 0.02590404f, 0.78277177f, -0.80867577f)
    private val LAB_LMS = floatArrayOf(
        1f, 0.39633778f, 0.21580376f, 1f, -0.10556135f, -0.06385417f, 1f, -0.08948418f, -1.29148555f)
    private val LMS_RGB = floatArrayOf(
        4.07674166f, -3.30771159f, 0.23096993f, -1.26843800f, 2.60975740f, -0.34131940f, -0.00419609f, -0.70341861f, 1.70761470f)
}
