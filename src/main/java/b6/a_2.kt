package b6

/** The callback of a send, tagged with its id. */
class a_2(@JvmField val id: Int)
