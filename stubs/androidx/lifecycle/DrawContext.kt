// A plain stand-in for code of the package androidx.lifecycle: the draw context.
package androidx.lifecycle

import graphics.DrawCanvas
import transform.CanvasTransform
import units.ScreenDensity

/** Where a draw goes: canvas, size, density and layout direction; [transform] moves the canvas. */
class DrawContext {
    @JvmField var density = ScreenDensity()
    @JvmField var layoutDirection = 0
    @JvmField var canvas: DrawCanvas? = null
    @JvmField var size = 0L
    @JvmField val transform = CanvasTransform(this)

    fun getCanvas() = canvas!!
    fun getSize() = size
    fun setSize(size: Long) { this.size = size }
}
