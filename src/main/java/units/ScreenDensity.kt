/*
 * Holds a pixels-per-dp factor that defaults to 1. Subclasses may override getDensity.
 */
package units

/** How many pixels one dp takes on a screen. */
open class ScreenDensity(private val density: Float = 1f) {
    open fun getDensity(): Float = density
}
