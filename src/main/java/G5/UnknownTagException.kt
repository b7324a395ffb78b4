package G5

/** A tag with no key in the table; [flags] is 0 where given. */
class UnknownTagException(msg: String, flags: Int = 0) : Exception(msg)
