/*
 * Mutable and fixed sets of graphics layer properties. MutableLayerScope starts from identity
 * values: unit scale, full alpha, no translation or rotation, pivot at the centre and opaque black
 * shadows. Each setter only stores its value; recording changed fields in mutatedFields is left to
 * the caller, so a setter call alone marks nothing. SimpleLayerSpec carries a fixed subset as
 * read-only fields.
 */
package graphics

import units.ScreenDensity

/** Where a layer's properties are set. */
interface LayerScope

/** A [LayerScope] that keeps what is set; callers flag changed fields in [mutatedFields]. */
class MutableLayerScope(@JvmField var graphicsDensity: ScreenDensity = ScreenDensity()) : LayerScope {
    @JvmField var scaleX = 1f
    @JvmField var scaleY = 1f
    @JvmField var alpha = 1f
    @JvmField var translationX = 0f
    @JvmField var translationY = 0f
    @JvmField var shadowElevation = 0f
    @JvmField var rotationX = 0f
    @JvmField var rotationY = 0f
    @JvmField var rotationZ = 0f
    /**
     * Holds fractions of the size, packed like a size, so (0.5, 0.5) is the centre.
     */
    @JvmField var transformOrigin = GraphicsFactory.transformOrigin(0.5f, 0.5f)
    @JvmField var shape: Shape? = null
    @JvmField var clip = false
    @JvmField var renderEffect: Any? = null
    @JvmField var ambientShadowColor = BLACK
    @JvmField var spotShadowColor = BLACK
    @JvmField var cameraDistanceValue = 8f
    @JvmField var compositingStrategyValue = 0
    @JvmField var mutatedFields = 0

    fun setScaleX(v: Float) { scaleX = v }
    fun setScaleY(v: Float) { scaleY = v }
    fun setAlpha(v: Float) { alpha = v }
    fun setTranslationX(v: Float) { translationX = v }
    fun setTranslationY(v: Float) { translationY = v }
    fun setShadowElevation(v: Float) { shadowElevation = v }
    fun setRotationX(v: Float) { rotationX = v }
    fun setRotationY(v: Float) { rotationY = v }
    fun setRotationZ(v: Float) { rotationZ = v }
    fun setTransformOrigin(v: Long) { transformOrigin = v }
    fun setShape(v: Shape) { shape = v }
    fun setClip(v: Boolean) { clip = v }
    fun setRenderEffect(v: Any?) { renderEffect = v }
    fun setAmbientShadowColor(v: Long) { ambientShadowColor = v }
    fun setSpotShadowColor(v: Long) { spotShadowColor = v }

    /**
     * This is an sRGB colour long with ARGB 0xFF000000 in the high 32 bits, the same value
     * GraphicsFactory.color(0, 0, 0, 1, SRGB) builds.
     */
    private companion object { const val BLACK = 0xFF000000L shl 32 }
}

/** A layer's fixed properties, applied as a whole. */
class SimpleLayerSpec(
    @JvmField val scaleX: Float,
    @JvmField val scaleY: Float,
    @JvmField val alpha: Float,
    @JvmField val shadowElevation: Float,
    @JvmField val cameraDistance: Float,
    @JvmField val transformOrigin: Long,
    @JvmField val shape: Shape,
    @JvmField val clip: Boolean,
    @JvmField val ambientShadowColor: Long,
    @JvmField val spotShadowColor: Long,
    @JvmField val compositingStrategy: Int
)
