// A plain stand-in for code of the package androidx.lifecycle: the draw context.
package androidx.lifecycle

import graphics.DrawCanvas
import transform.CanvasTransform
import units.ScreenDensity

/** Where a draw goes: canvas [p], size [u], density and layout direction; [b_3] moves the canvas. */
class b0_2 {
    @JvmField var density = ScreenDensity()
    @JvmField var layoutDirection = 0
    @JvmField var canvas: DrawCanvas? = null
    @JvmField var size = 0L
    @JvmField val b_3 = CanvasTransform(this)

    fun p() = canvas!!
    fun u() = size
    fun G(size: Long) { this.size = size }
}
