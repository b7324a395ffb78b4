/*
 * Draws into a canvas taken from a draw context, with helpers that build a Paint from a colour or
 * a brush and a fill or stroke style. A scope's size and centre are packed float pairs read from
 * its context. The default-argument helpers decode a bit mask into alpha, style and blend mode,
 * then draw once. brushPaint is also used by the border drawing.
 */
package drawscope

import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import androidx.lifecycle.DrawContext
import geometry.Sizes
import graphics.Brush
import graphics.ColorValue
import graphics.DrawPath
import sizes.SizeFactory
import kotlin.math.roundToInt

/** Draws on its draw context's canvas; [drawContent] draws what the node holds. */
interface DrawingScope {
    fun currentDrawContext(): DrawContext
    fun drawContent()
    fun size() = currentDrawContext().getSize()
    /**
     * Halves each axis: size (200, 100) gives centre (100, 50).
     */
    fun center() = SizeFactory.size(Sizes.width(size()) / 2, Sizes.height(size()) / 2)

    /** [mask] marks the arguments left at their default; those not taken are too, but a clear blend-mode bit is the clear mode. */
    companion object {
        /** Fills [size] from the origin with [color]; blend-mode bit 64. */
        fun drawRectWithDefaults(scope: DrawingScope, color: Long, size: Long, mask: Int) {
            val paint = Paint()
            paint.color = ColorValue.toArgb(color)
            // With bit 64 set, the Paint keeps its default blend mode; with it clear, CLEAR erases
            // the rectangle instead of painting the colour.
            if (mask and 64 == 0) paint.xfermode = CLEAR
            scope.currentDrawContext().getCanvas().canvas.drawRect(0f, 0f, Sizes.width(size), Sizes.height(size), paint)
        }

        /** Bits: 4 alpha (1), 8 style (fill), 32 blend mode. */
        fun drawPathWithDefaults(scope: DrawingScope, path: DrawPath, brush: Brush, alpha: Float, style: DrawStyle?, mask: Int) {
            // When bit 8 is clear, style must be non-null or the !! throws.
            val paint = brushPaint(brush, if (mask and 8 != 0) FillStyle.DEFAULT else style!!, if (mask and 4 != 0) 1f else alpha)
            if (mask and 32 == 0) paint.xfermode = CLEAR
            scope.currentDrawContext().getCanvas().canvas.drawPath(path.path, paint)
        }

        private val CLEAR = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }
}

/**
 * The brush runs first, because setting a colour also sets alpha. Alpha is then scaled: 255 at 0.5
 * rounds to 128.
 */
internal fun brushPaint(brush: Brush, style: DrawStyle, alpha: Float = 1f): Paint {
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    brush.applyTo(paint)
    paint.alpha = (paint.alpha * alpha).roundToInt()
    style.applyTo(paint)
    return paint
}

/** A [DrawingScope] over its own draw context, which also holds its [drawParams]. */
class CanvasDrawingScope(private val content: (DrawingScope) -> Unit = {}) : DrawingScope {
    @JvmField val drawContext = DrawContext()
    // This is the same object as drawContext, not a copy.
    @JvmField val drawParams = drawContext

    override fun currentDrawContext() = drawContext
    override fun drawContent() = content(this)
}

sealed class DrawStyle {
    abstract fun applyTo(paint: Paint)
}

object FillStyle : DrawStyle() {
    @JvmField val DEFAULT: DrawStyle = this
    override fun applyTo(paint: Paint) { paint.style = Paint.Style.FILL }
}

/** A stroke; [mask] bits 2 miter, 4 cap, 8 join, 16 path effect take defaults (4, butt, miter, none). */
class StrokeStyle(private val width: Float, miter: Float, cap: Int, join: Int, mask: Int) : DrawStyle() {
    private val miter = if (mask and 2 != 0) 4f else miter
    /**
     * Cap and join index Paint's enums, where 0 is butt and miter; an index out of range throws
     * when the style is built.
     */
    private val cap = Paint.Cap.values()[if (mask and 4 != 0) 0 else cap]
    private val join = Paint.Join.values()[if (mask and 8 != 0) 0 else join]

    override fun applyTo(paint: Paint) {
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = width
        paint.strokeMiter = miter
        paint.strokeCap = cap
        paint.strokeJoin = join
    }
}
