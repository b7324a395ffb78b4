package b6

/** The callback of a send, tagged with its id. */
class SendCallback(@JvmField val id: Int)
