/*
 * Lets a parent handle whatever scroll or fling a nested child did not use.
 */
package A0

/** Gets what a nested child left of a scroll or a fling (packed offsets and velocities) and gives what it takes. */
interface NestedScrollConnection {
    suspend fun onPostFling(consumed: Long, available: Long): Any

    fun onPostScroll(consumed: Long, available: Long, source: Int): Long
}
