package d5

/** The transport that sends an event; handed in by the caller. */
fun interface p_2 {
    fun a(event: a5.a_2, callback: b6.a_2)
}
