/*
 * A thin layer over Android's Path, Canvas, Bitmap and colour longs. Paths and canvases take
 * integer ops that index the platform enums, and outlines are what shapes produce. Colours are
 * packed in the same layout as Android colour longs: convert unpacks a colour, moves it through
 * linear sRGB into the target space and repacks it. toArgb reduces any colour to an sRGB ARGB Int
 * for a Paint.
 */
package graphics

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.RectF
import android.graphics.Region
import android.util.Half
import colorspace.ColorSpaceSpec
import colorspace.ColorSpaces
import geometry.RoundedBounds
import geometry.Sizes
import sizes.SizeFactory

class PathOutline(@JvmField val path: DrawPath) : Outline()
class RoundedOutline(@JvmField val roundRect: RoundedBounds) : Outline()
class RectOutline : Outline()

/** A path over Android's [Path]; combine ops follow Path.Op's order (0 = DIFFERENCE). */
class DrawPath(@JvmField val path: Path = Path()) {
    fun reset() = path.reset()
    /**
     * Stores a op b into this path and returns Path.op's success flag; an op outside Path.Op's
     * range throws.
     */
    fun combine(a: DrawPath, b: DrawPath, op: Int) = path.op(a.path, b.path, Path.Op.values()[op])
    fun bounds() = RectF().also { path.computeBounds(it, true) }
}

object Paths { fun create() = DrawPath() }

object PathShapes {
    fun addRect(path: DrawPath, rect: RectF) = path.path.addRect(rect, Path.Direction.CW)

    fun addRoundRect(path: DrawPath, rr: RoundedBounds) {
        val r = longArrayOf(rr.topLeftRadius, rr.topRightRadius, rr.bottomRightRadius, rr.bottomLeftRadius)
        // Builds eight radii, an x then a y for each corner clockwise from top-left, as
        // Path.addRoundRect reads them.
        val radii = FloatArray(8) { if (it % 2 == 0) Sizes.width(r[it / 2]) else Sizes.height(r[it / 2]) }
        path.path.addRoundRect(RectF(rr.left, rr.top, rr.right, rr.bottom), radii, Path.Direction.CW)
    }
}

/** A canvas over Android's [Canvas]; clip ops follow Region.Op's order (1 = INTERSECT). */
class DrawCanvas(@JvmField val canvas: Canvas) {
    fun save() = canvas.save()
    fun restore() = canvas.restore()
    fun clipPath(path: DrawPath, op: Int) = canvas.clipPath(path.path, Region.Op.values()[op])
}

/** A colour packed as Android's colour Longs are: sRGB's ARGB Int high; else half floats, 10-bit alpha, space id. */
data class ColorValue(@JvmField val value: Long) {
    companion object {
        const val TRANSPARENT = 0L

        /** [color] in the [target] space, through linear sRGB. */
        fun convert(color: Long, target: ColorSpaceSpec): Long {
            val c = floatArrayOf(Color.red(color), Color.green(color), Color.blue(color))
            // The low 6 bits pick the source space. Only RGB is converted; alpha passes through as
            // it is.
            val o = target.fromLinear(ColorSpaces.byId((color and 63).toInt()).toLinear(c))
            return GraphicsFactory.color(o[0], o[1], o[2], Color.alpha(color), target)
        }

        /**
         * Example: an opaque sRGB red packed as 0xFFFF0000 shl 32 converts to itself, and the
         * shift yields 0xFFFF0000.
         */
        fun toArgb(color: Long) = (convert(color, ColorSpaces.SRGB) ushr 32).toInt()
    }
}

/** Sets a paint up: a colour, or a shader. */
interface Brush {
    fun applyTo(paint: Paint)
}

class SolidFill(@JvmField val color: Long) : Brush {
    override fun applyTo(paint: Paint) { paint.color = ColorValue.toArgb(color) }
}

/** [color] in PorterDuff mode [mode] (by its order: 5 = SRC_IN). */
class TintFilter(color: Long, mode: Int) {
    @JvmField val filter = PorterDuffColorFilter(ColorValue.toArgb(color), PorterDuff.Mode.values()[mode])
}

class BitmapImage(@JvmField val bitmap: Bitmap) {
    /** 1 for an alpha-only bitmap, else 0. */
    fun configValue() = if (bitmap.config == Bitmap.Config.ALPHA_8) 1 else 0
}

/** A bitmap config: 0 ARGB_8888, 1 ALPHA_8. */
class BitmapConfig(@JvmField val value: Int)

object GraphicsFactory {
    fun transformOrigin(x: Float, y: Float) = SizeFactory.size(x, y)

    /** Packs a colour of [space] (see [ColorValue]); [w] is the alpha. */
    fun color(x: Float, y: Float, z: Float, w: Float, space: ColorSpaceSpec): Long {
        if (space.id == 0) {
            // Clamps to 0..1 and rounds: 0.5 gives 128.
            fun channel(v: Float) = (v.coerceIn(0f, 1f) * 255 + 0.5f).toInt()
            // sRGB keeps the ARGB Int in the high half, leaving the low 6 bits, which hold the
            // space id, at 0.
            return ((channel(w) shl 24) or (channel(x) shl 16) or (channel(y) shl 8) or channel(z)).toLong() shl 32
        }
        fun half(v: Float) = Half.toHalf(v).toLong() and 0xffff
        // x, y and z become half floats at bits 48, 32 and 16, without clamping. Alpha is stored
        // as 0..1023 at bit 6, and the id takes bits 0 to 5.
        return (half(x) shl 48) or (half(y) shl 32) or (half(z) shl 16) or ((w.coerceIn(0f, 1f) * 1023 + 0.5f).toLong() shl 6) or space.id.toLong()
    }

    /**
     * Config 1 gives ALPHA_8 and anything else ARGB_8888, matching configValue.
     */
    fun createImageBitmap(width: Int, height: Int, config: Int) =
        BitmapImage(Bitmap.createBitmap(width, height, if (config == 1) Bitmap.Config.ALPHA_8 else Bitmap.Config.ARGB_8888))

    fun createCanvas(image: BitmapImage) = DrawCanvas(Canvas(image.bitmap))
}
