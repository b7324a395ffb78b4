package transform

import androidx.lifecycle.b0_2
import geometry.Sizes

/** Moves and scales the canvas of [drawContext]. */
class CanvasTransform(@JvmField val drawContext: b0_2) {
    fun translate(dx: Float, dy: Float) = drawContext.p().canvas.translate(dx, dy)

    /** Scales about [pivot], a packed offset. */
    fun scale(sx: Float, sy: Float, pivot: Long) = drawContext.p().canvas.scale(sx, sy, Sizes.width(pivot), Sizes.height(pivot))
}
