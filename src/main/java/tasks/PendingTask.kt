/*
 * Wraps a Runnable behind a volatile cancel flag, so a cancel made on another thread is seen
 * before run.
 */
package tasks

/** A task waiting to run; once cancelled it never runs. */
class PendingTask(private val action: Runnable) : Runnable {
    @Volatile @JvmField var cancelled = false

    fun cancel() { cancelled = true }

    override fun run() { if (!cancelled) action.run() }
}
