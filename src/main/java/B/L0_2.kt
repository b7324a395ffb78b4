package B

import g1.q_2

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
    fun f(offset: Long): Float = Float.fromBits((if (vertical) offset else offset ushr 32).toInt())

    /** [v] as an offset along the axis. */
    fun g(v: Float): Long {
        val bits = v.toRawBits().toLong()
        return if (vertical) bits and 0xFFFFFFFFL else bits shl 32
    }
}
