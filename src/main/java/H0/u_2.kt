package H0

/** The key stream over key table [a] for a program of [b] bytes. */
class u_2(@JvmField val a: ByteArray, @JvmField val b: Int)
