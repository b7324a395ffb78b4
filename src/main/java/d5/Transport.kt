/*
 * Being a fun interface, a Transport can be written as a lambda.
 */
package d5

/** The transport that sends an event; handed in by the caller. */
fun interface Transport {
    fun send(event: a5.Event, callback: b6.SendCallback)
}
