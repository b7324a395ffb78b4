package A0

/** Gets what a nested child left of a scroll or a fling (packed offsets and velocities) and gives what it takes. */
interface a_2 {
    suspend fun onPostFling_RZ2iAVY(consumed: Long, available: Long): Any

    fun onPostScroll_DzOQY0M(consumed: Long, available: Long, source: Int): Long
}
