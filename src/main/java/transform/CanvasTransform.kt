/*
 * Applies translation and pivot scaling directly to the platform canvas behind a DrawContext,
 * fetching that canvas again on each call.
 */
package transform

import androidx.lifecycle.DrawContext
import geometry.Sizes

/** Moves and scales the canvas of [drawContext]. */
class CanvasTransform(@JvmField val drawContext: DrawContext) {
    /**
     * The shift lasts for all later drawing on this canvas until it is restored.
     */
    fun translate(dx: Float, dy: Float) = drawContext.getCanvas().canvas.translate(dx, dy)

    /** Scales about [pivot], a packed offset. */
    fun scale(sx: Float, sy: Float, pivot: Long) = drawContext.getCanvas().canvas.scale(sx, sy, Sizes.width(pivot), Sizes.height(pivot))
}
