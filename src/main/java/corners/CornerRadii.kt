/*
 * Shrinks a packed corner radius on each axis: radius (10, 6) with stroke 8 gives (2, 0).
 */
package corners

import geometry.Sizes
import radius.CornerRadiusFactory
import kotlin.math.max

object CornerRadii {
    /** [radius] less [stroke] on each axis, never below 0. */
    fun inset(stroke: Float, radius: Long) =
        CornerRadiusFactory.of(max(0f, Sizes.width(radius) - stroke), max(0f, Sizes.height(radius) - stroke))
}
