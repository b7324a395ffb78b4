// A plain stand-in for the androidx.compose.ui.draw package's code, not that code.
package androidx.compose.ui.draw

import graphics.Shape

/** A shadow: [elevation] in dp, [shape], [clip], [ambientColor] and [spotColor]. */
class ShadowGraphicsLayerElement(
    @JvmField val elevation: Float,
    @JvmField val shape: Shape,
    @JvmField val clip: Boolean,
    @JvmField val ambientColor: Long,
    @JvmField val spotColor: Long
)
