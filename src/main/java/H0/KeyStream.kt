package H0

/** The key stream over key table [table] for a program of [length] bytes. */
class KeyStream(@JvmField val table: ByteArray, @JvmField val length: Int)
