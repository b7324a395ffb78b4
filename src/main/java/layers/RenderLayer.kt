/*
 * A layer that holds clip settings and an optional path, and draws by running its content block on
 * the given scope.
 */
package layers

import drawscope.DrawingScope
import graphics.DrawPath

/** A layer drawing [content]; op 19 clips it to [outlinePath] when [clip] and [pathClipEnabled] are on. */
class RenderLayer(
    @JvmField val outlinePath: DrawPath?, @JvmField val clip: Boolean, @JvmField val pathClipEnabled: Boolean,
    private val content: (DrawingScope) -> Unit
) {
    fun drawContent(scope: DrawingScope) = content(scope)
}
