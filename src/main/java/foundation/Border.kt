/*
 * Draws a node's border after its content, either by stroking or filling a round rect, or by
 * painting a cached bitmap with an optional tint. BorderNode holds the width, brush and shape. Its
 * cache keeps the path, bitmap, canvas and drawing scope between passes so they need not be
 * rebuilt. Each draw class is a block that first draws the content, then the border over it.
 */
package foundation

import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import drawscope.CanvasDrawingScope
import drawscope.DrawingScope
import drawscope.FillStyle
import drawscope.StrokeStyle
import drawscope.brushPaint
import geometry.Sizes
import graphics.BitmapImage
import graphics.Brush
import graphics.DrawCanvas
import graphics.DrawPath
import graphics.Shape
import graphics.TintFilter
import kotlin.jvm.internal.Ref
import kotlin.math.min

/** A node's border: [width] dp of [brush] along [shape]; [cache] keeps what passes reuse. */
class BorderNode(@JvmField val width: Float, @JvmField val brush: Brush, @JvmField val shape: Shape) {
    @JvmField var cache: BorderCache? = null
}

class BorderCache {
    @JvmField var path: DrawPath? = null
    @JvmField var image: BitmapImage? = null
    @JvmField var canvas: DrawCanvas? = null
    @JvmField var drawScope: CanvasDrawingScope? = null
}

/** Draws the content, then [size] (packed Ints) of the cached image at [rect]'s top-left, tinted. */
class BorderImageDraw(
    private val rect: RectF, private val image: Ref.ObjectRef<BitmapImage>, private val size: Long,
    private val tint: TintFilter?
) : (DrawingScope) -> Unit {
    override fun invoke(scope: DrawingScope) {
        scope.drawContent()
        // Width is in the high 32 bits and height in the low: (40 shl 32) or 30 gives a 40 by 30
        // draw at 1:1 scale.
        val w = (size shr 32).toInt()
        val h = size.toInt()
        val dst = RectF(rect.left, rect.top, rect.left + w, rect.top + h)
        // image.element is read at each draw, so whatever bitmap the ref holds at that moment is
        // used. A null tint sets no colour filter.
        scope.currentDrawContext().getCanvas().canvas.drawBitmap(image.element.bitmap, Rect(0, 0, w, h), dst, Paint().apply { colorFilter = tint?.filter })
    }
}

/**
 * Draws the content, then a round rect border: filled when [fill], else stroked at [offset], [size] with
 * [radius] less [halfStroke]; a radius under that is filled outside the rect inset by [strokeWidth].
 */
class RoundRectBorderDraw(
    private val fill: Boolean, private val brush: Brush, private val radius: Long, private val halfStroke: Float,
    private val strokeWidth: Float, private val offset: Long, private val size: Long, private val stroke: StrokeStyle
) : (DrawingScope) -> Unit {
    override fun invoke(scope: DrawingScope) {
        scope.drawContent()
        val c = scope.currentDrawContext().getCanvas().canvas
        val rx = Sizes.width(radius)
        val ry = Sizes.height(radius)
        val w = Sizes.width(scope.size())
        val h = Sizes.height(scope.size())
        // Example: radius 8 with halfStroke 2 strokes a rect with radius 6. Radius 1 is too small
        // to inset, so the whole shape is filled and, unless fill is set, its inner rect is
        // clipped away.
        if (fill || min(rx, ry) < halfStroke) {
            // save and restore keep the clip from reaching later drawing.
            c.save()
            if (!fill) c.clipOutRect(strokeWidth, strokeWidth, w - strokeWidth, h - strokeWidth)
            c.drawRoundRect(0f, 0f, w, h, rx, ry, brushPaint(brush, FillStyle))
            c.restore()
        } else {
            val l = Sizes.width(offset)
            val t = Sizes.height(offset)
            c.drawRoundRect(l, t, l + Sizes.width(size), t + Sizes.height(size), rx - halfStroke, ry - halfStroke, brushPaint(brush, stroke))
        }
    }
}

object ContentOnlyDraw {
    @JvmField val DRAW_CONTENT: (DrawingScope) -> Unit = { it.drawContent() }
}
