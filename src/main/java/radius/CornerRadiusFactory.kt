/*
 * Builds a corner radius by packing its x and y values the way SizeFactory.size does.
 */
package radius

import sizes.SizeFactory

object CornerRadiusFactory {
    fun of(x: Float, y: Float) = SizeFactory.size(x, y)
}
