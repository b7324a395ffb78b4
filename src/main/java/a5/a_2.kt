package a5

/** An event to send: its payload and priority. */
class a_2(@JvmField val payload: Any?, @JvmField val priority: c_2)

/** An event's priority. */
enum class c_2 { DEFAULT }
