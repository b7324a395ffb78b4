/*
 * Draws the content, then fills a captured path with a brush.
 */
package datastore

import drawscope.DrawingScope
import graphics.Brush
import graphics.DrawPath
import graphics.PathOutline

/** A draw block picked by [kind]: 19 fills a PathOutline's path, 20 a path; the content goes first. */
class CapturingLambda(private val kind: Int, private val captured: Any, private val brush: Brush) : (DrawingScope) -> Unit {
    override fun invoke(scope: DrawingScope) {
        scope.drawContent()
        val path = if (kind == 19) (captured as PathOutline).path else captured as DrawPath
        // Mask 60 sets bits 4, 8, 16 and 32, giving full alpha, fill style and the normal blend;
        // the 0f and null passed here go unread.
        DrawingScope.drawPathWithDefaults(scope, path, brush, 0f, null, 60)
    }
}
