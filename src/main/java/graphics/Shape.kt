/*
 * Shapes map a packed size, a layout direction and a density to one of three outline kinds.
 */
package graphics

import units.ScreenDensity

/** A shape that the library's caller supplies: it gives the outline for a packed size. */
interface Shape {
    fun createOutline(size: Long, layoutDirection: Int, density: ScreenDensity): Outline
}

/** What a [Shape] gives: a [PathOutline], a [RoundedOutline] or a [RectOutline]. */
sealed class Outline
