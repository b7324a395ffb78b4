package g1

/** A velocity: x and y packed in [a] (x in the high 32 bits). */
class q_2(@JvmField val a: Long) {
    companion object {
        /** The difference [a] - [b] of two packed velocities. */
        @JvmStatic
        fun d(a: Long, b: Long): Long {
            val x = Float.fromBits((a ushr 32).toInt()) - Float.fromBits((b ushr 32).toInt())
            val y = Float.fromBits(a.toInt()) - Float.fromBits(b.toInt())
            return (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xFFFFFFFFL)
        }
    }
}
