/*
 * Holds the size and layout direction a cached drawing is built for, and the one draw block set
 * last, which is null until set.
 */
package drawcache

import drawscope.DrawingScope
import units.ScreenDensity

class CacheParams(private val size: Long, private val layoutDirection: Int) {
    fun size() = size
    fun getLayoutDirection() = layoutDirection
}

/** Builds a node's cached drawing for [cacheParams]; keeps the block for the draw pass. */
class CacheScope(density: Float, @JvmField val cacheParams: CacheParams) : ScreenDensity(density) {
    @JvmField var drawBlock: ((DrawingScope) -> Unit)? = null

    fun onDrawWithContent(block: (DrawingScope) -> Unit) { drawBlock = block }
}
