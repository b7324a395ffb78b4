package graphicslayer

/** Properties for a graphics layer; NaN means unset. */
class LayerProperties(
    @JvmField val scaleX: Float = Float.NaN,
    @JvmField val scaleY: Float = Float.NaN,
    @JvmField val alpha: Float = Float.NaN,
    @JvmField val translationX: Float = Float.NaN,
    @JvmField val translationY: Float = Float.NaN,
    @JvmField val shadowElevation: Float = Float.NaN,
    @JvmField val rotationX: Float = Float.NaN,
    @JvmField val rotationY: Float = Float.NaN,
    @JvmField val rotationZ: Float = Float.NaN,
    @JvmField val pivotX: Float = Float.NaN,
    @JvmField val pivotY: Float = Float.NaN
)
