/*
 * Compares two dp Floats exactly, so NaN never equals itself and 0f equals -0f.
 */
package units

object DpValues {
    fun areEqual(a: Float, b: Float) = a == b
}
