package a5

/** An event to send: its payload and priority. */
class Event(@JvmField val payload: Any?, @JvmField val priority: Priority)

/** An event's priority. */
enum class Priority { DEFAULT }
