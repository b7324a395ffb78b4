/*
 * Draws the wrapped content first and then a brush-filled rectangle over it. The packed topLeft
 * and size are unpacked into edges, so topLeft (2, 3) with size (10, 5) gives the rect from 2, 3
 * to 12, 8. The kind value is not kept.
 */
package ui

import drawscope.DrawStyle
import drawscope.DrawingScope
import drawscope.brushPaint
import geometry.Sizes
import graphics.Brush

/** Draws the content, then a rect of [size] at [topLeft] in [style]; [kind] is 1, the one draw. */
class BrushDrawLambda(
    private val brush: Brush, private val topLeft: Long, private val size: Long, private val style: DrawStyle,
    kind: Int
) : (DrawingScope) -> Unit {
    override fun invoke(scope: DrawingScope) {
        // Drawing the content first puts the rectangle on top of it.
        scope.drawContent()
        val l = Sizes.width(topLeft)
        val t = Sizes.height(topLeft)
        scope.currentDrawContext().getCanvas().canvas.drawRect(l, t, l + Sizes.width(size), t + Sizes.height(size), brushPaint(brush, style))
    }
}
