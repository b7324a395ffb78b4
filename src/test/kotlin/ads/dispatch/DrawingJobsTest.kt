/*
 * Checks drawing jobs run through LambdaDispatcher on real bitmaps, using Robolectric's native
 * graphics mode. Op 27 on a BorderNode stores a draw block in a CacheScope. The border helper then
 * runs that block over content that paints the bitmap blue, so any pixel that is not blue came
 * from the border. Further tests cover reuse of the cached border image, the outline kinds,
 * clipping and restoring in a RenderLayer, and conversion of Oklab values to sRGB.
 */
package ads.dispatch

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import animation.Vector4
import colorspace.ColorSpaces
import drawcache.CacheParams
import drawcache.CacheScope
import drawscope.CanvasDrawingScope
import foundation.BorderNode
import geometry.RoundedBounds
import graphics.Brush
import graphics.ColorValue
import graphics.DrawCanvas
import graphics.DrawPath
import graphics.Outline
import graphics.PathOutline
import graphics.RectOutline
import graphics.RoundedOutline
import graphics.Shape
import graphics.SolidFill
import layers.RenderLayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import radius.CornerRadiusFactory
import sizes.SizeFactory
import units.ScreenDensity

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DrawingJobsTest {
    /**
     * Color.RED's ARGB int sits in the high 32 bits of a Long. The sign-extended top bits of
     * toLong fall off in the shift.
     */
    private val red = Color.RED.toLong() shl 32

    /**
     * Returns the same outline whatever size, layout direction or density is asked for.
     */
    private fun shape(o: Outline) = object : Shape {
        override fun createOutline(size: Long, layoutDirection: Int, density: ScreenDensity) = o
    }

    /**
     * The cache scope uses density 1 and a size of 20 by h.
     */
    private fun cacheScope(h: Int = 20) = CacheScope(1f, CacheParams(SizeFactory.size(20f, h.toFloat()), 0))

    /** Runs op 27 on a 20 by [h] node with a [width] dp border of [o], then its block over blue content. */
    private fun border(o: Outline, width: Float = 2f, h: Int = 20, brush: Brush = SolidFill(red)): Bitmap {
        val scope = cacheScope(h)
        // Op 27 leaves its drawing step in scope.drawBlock, and nothing reaches a bitmap until
        // that block is run.
        LambdaDispatcher(BorderNode(width, brush, shape(o)), 27).invoke(scope)
        val bitmap = Bitmap.createBitmap(20, h, Bitmap.Config.ARGB_8888)
        // Blue content covers the whole bitmap, so the border is the only source of any other
        // colour.
        val draw = CanvasDrawingScope { it.currentDrawContext().getCanvas().canvas.drawColor(Color.BLUE) }
        draw.drawParams.canvas = DrawCanvas(Canvas(bitmap))
        // The canvas and size must be set before the block runs, since it draws onto this canvas
        // at this size.
        draw.drawParams.size = SizeFactory.size(20f, h.toFloat())
        scope.drawBlock!!(draw)
        return bitmap
    }

    /**
     * The circle is inscribed in the 20 by 20 node, touching its left edge at 0, 10.
     */
    private fun circle() = PathOutline(DrawPath(Path().apply { addCircle(10f, 10f, 10f, Path.Direction.CW) }))

    private fun assertBorder(b: Bitmap) {
        // Pixel 1, 10 lies inside a 2-wide border along the left edge, while the centre pixel
        // stays content.
        assertEquals(Color.RED, b.getPixel(1, 10))
        assertEquals(Color.BLUE, b.getPixel(10, 10))
    }

    @Test fun pathOutlineDrawsCachedBorderImage() {
        val b = border(circle())
        assertBorder(b)
        assertEquals(Color.BLUE, b.getPixel(2, 1)) // outside the circle: the stroke's outer half is cut
    }

    @Test fun otherBrushDrawsIntoArgbImage() {
        // A brush other than SolidFill still draws the border, here in green.
        val green = object : Brush { override fun applyTo(paint: Paint) { paint.color = Color.GREEN } }
        assertEquals(Color.GREEN, border(circle(), brush = green).getPixel(1, 10))
    }

    @Test fun imageIsKeptUnlessTooSmallOrOfOtherConfig() {
        val node = BorderNode(2f, SolidFill(red), shape(circle()))
        LambdaDispatcher(node, 27).invoke(cacheScope())
        // The first run creates a cached image, and a second run at the same size keeps that exact
        // image.
        val image = node.cache!!.image!!
        LambdaDispatcher(node, 27).invoke(cacheScope())
        assertSame(image, node.cache!!.image)
        // A 20 by 30 node does not fit the 20 by 20 image, so a new image replaces it.
        LambdaDispatcher(node, 27).invoke(cacheScope(30))
        assertNotSame(image, node.cache!!.image)
        // A node with a non-solid brush that shares the cache ends up with an ARGB_8888 image.
        val other = BorderNode(2f, object : Brush { override fun applyTo(paint: Paint) {} }, shape(circle()))
        other.cache = node.cache
        LambdaDispatcher(other, 27).invoke(cacheScope())
        assertEquals(Bitmap.Config.ARGB_8888, other.cache!!.image!!.bitmap.config)
    }

    /**
     * Width 20 on a 20 by 19 node covers the whole circle, so even the centre pixel is red.
     */
    @Test fun pathOutlineCoveredByStrokeIsFilled() = assertEquals(Color.RED, border(circle(), 20f, 19).getPixel(10, 10))

    @Test fun roundedOutlines() {
        val r = CornerRadiusFactory.of(4f, 4f)
        assertBorder(border(RoundedOutline(RoundedBounds(0f, 0f, 20f, 20f, r, r, r, r))))
        // The second bounds give two corners a zero radius, so their corners are not all equal.
        assertBorder(border(RoundedOutline(RoundedBounds(0f, 0f, 20f, 20f, r, 0L, r, 0L))))
    }

    @Test fun rectOutline() = assertBorder(border(RectOutline()))

    /**
     * With a negative width no border is drawn, so the edge pixel stays blue.
     */
    @Test fun negativeWidthDrawsContentOnly() = assertEquals(Color.BLUE, border(RectOutline(), -1f).getPixel(1, 10))

    @Test fun renderLayerClipsOnlyWhenClipOnAndRestores() {
        val path = DrawPath(Path().apply { addRect(0f, 0f, 10f, 10f, Path.Direction.CW) })
        for (clip in listOf(true, false)) {
            val bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)
            val scope = CanvasDrawingScope()
            scope.drawParams.canvas = DrawCanvas(Canvas(bitmap))
            // The value 7L is an arbitrary packed size, used only to check that the size is
            // restored.
            scope.drawParams.size = 7L
            val layer = RenderLayer(path, clip, true) {
                it.currentDrawContext().getCanvas().canvas.drawColor(Color.RED)
                it.currentDrawContext().setSize(1L)
                throw IllegalStateException()
            }
            // Op 19 runs the layer's block even though the block draws red, changes the size and
            // then throws.
            assertThrows(IllegalStateException::class.java) { LambdaDispatcher(layer, 19).invoke(scope) }
            assertEquals(Color.RED, bitmap.getPixel(5, 5))
            // With clipping on, red appears only inside the 10 by 10 path and pixel 15, 15 stays
            // transparent; with clipping off, red fills everything.
            assertEquals(if (clip) 0 else Color.RED, bitmap.getPixel(15, 15))
            // Even after the throw, the size is back to 7 and the save count is back to 1.
            if (clip) assertEquals(7L to 1, scope.size() to scope.drawContext.getCanvas().canvas.saveCount)
        }
    }

    @Test fun oklabVectorIsClampedAndConverted() {
        // Op 26 on SRGB converts a Vector4 holding alpha first and then L, a and b.
        fun srgb(l: Float, a: Float, b: Float, alpha: Float) = LambdaDispatcher(ColorSpaces.SRGB, 26).invoke(Vector4(alpha, l, a, b))
        // L 1 gives opaque white and L 0 gives opaque black.
        assertEquals(ColorValue(0xFFFFFFFFL shl 32), srgb(1f, 0f, 0f, 1f))
        assertEquals(ColorValue(0xFF000000L shl 32), srgb(0f, 0f, 0f, 1f))
        assertEquals(ColorValue(red), srgb(0.627955f, 0.224863f, 0.125846f, 1f))
        // L and alpha above 1 are clamped, so the result is still plain white.
        assertEquals(ColorValue(0xFFFFFFFFL shl 32), srgb(1.5f, 0f, 0f, 2f))
        // An a of 0.7 and a b of -0.9 give the same colour as 0.5 and -0.5, so both are clamped to
        // plus or minus 0.5.
        assertEquals(srgb(0.5f, 0.5f, -0.5f, 1f), srgb(0.5f, 0.7f, -0.9f, 1f))
    }
}
