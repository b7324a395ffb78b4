/*
 * Turns a packed fling velocity into one scroll along one axis and returns the velocity the state
 * did not absorb. That velocity is packed on the same axis, with the other axis at 0.
 */
package B

import g1.Velocity
import geometry.Sizes
import sizes.SizeFactory

/** A fling's decay rate per second. */
private const val FRICTION = 4f

/** A scroll state, implemented by the caller. */
interface ScrollState {
    fun isScrollInProgress(): Boolean

    /** Scrolls by [delta]; gives the part taken. */
    fun scrollBy(delta: Float): Float
}

/** Scrolls [state] along one axis (y when [vertical]), deltas negated when [reverse]. Offsets are packed, x high. */
class ScrollingLogic(@JvmField val state: ScrollState, private val vertical: Boolean, private val reverse: Boolean) {
    /**
     * Flings at [velocity]: an exponential decay at rate [FRICTION] travels v / FRICTION, its speed falling
     * by FRICTION per pixel; gives the velocity left where the state stopped taking the distance.
     */
    fun fling(velocity: Long): Velocity {
        val v = axisValue(velocity)
        // Example with FRICTION 4: v = 800 asks the state for 200 px; if it takes 150, then 800 -
        // 150 * 4 = 200 is returned on the axis. Signs are flipped both ways for reversed layouts.
        return Velocity(toOffset(v - reverseIfNeeded(state.scrollBy(reverseIfNeeded(v / FRICTION))) * FRICTION))
    }

    fun reverseIfNeeded(v: Float): Float = if (reverse) -v else v

    /** The [offset] along the axis. */
    fun axisValue(offset: Long): Float = if (vertical) Sizes.height(offset) else Sizes.width(offset)

    /** [v] as an offset along the axis. */
    fun toOffset(v: Float): Long = if (vertical) SizeFactory.size(0f, v) else SizeFactory.size(v, 0f)
}
