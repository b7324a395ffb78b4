// A plain stand-in for the androidx.compose.ui.draw package's code, not that code.
package androidx.compose.ui.draw

import graphics.Shape

/** A shadow: [a] elevation in dp, [b_3] shape, [c] clip, [d] ambient and [e] spot colour. */
class ShadowGraphicsLayerElement(
    @JvmField val a: Float,
    @JvmField val b_3: Shape,
    @JvmField val c: Boolean,
    @JvmField val d: Long,
    @JvmField val e: Long
)
