package B

import g1.q_2
import geometry.Sizes
import sizes.SizeFactory

/** A fling's decay rate per second. */
private const val FRICTION = 4f

/** A scroll state, implemented by the caller. */
interface ScrollState {
    /** Whether a scroll is in progress. */
    fun a(): Boolean

    /** Scrolls by [delta]; gives the part taken. */
    fun e(delta: Float): Float
}

/** Scrolls [a] along one axis (y when [vertical]), deltas negated when [reverse]. Offsets are packed, x high. */
class L0_2(@JvmField val a: ScrollState, private val vertical: Boolean, private val reverse: Boolean) {
    /**
     * Flings at [velocity]: an exponential decay at rate [FRICTION] travels v / FRICTION, its speed falling
     * by FRICTION per pixel; gives the velocity left where the state stopped taking the distance.
     */
    fun b(velocity: Long): q_2 {
        val v = f(velocity)
        return q_2(g(v - c(a.e(c(v / FRICTION))) * FRICTION))
    }

    fun c(v: Float): Float = if (reverse) -v else v

    /** The [offset] along the axis. */
    fun f(offset: Long): Float = if (vertical) Sizes.height(offset) else Sizes.width(offset)

    /** [v] as an offset along the axis. */
    fun g(v: Float): Long = if (vertical) SizeFactory.size(0f, v) else SizeFactory.size(v, 0f)
}
