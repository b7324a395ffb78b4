package u2

object b_2 {
    /** A state check: throws IllegalStateException when [ok] is false. */
    @JvmStatic
    fun g(ok: Boolean) = check(ok)
}
