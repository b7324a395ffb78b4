package B1

/** A growable text buffer: [c] holds the characters, [b] how many are written. */
class d_2 {
    @JvmField
    var b: Int = 0

    @JvmField
    var c: CharArray = CharArray(16)

    /** Appends [s]. */
    fun q(s: String) {
        g(b, s.length)
        s.toCharArray(c, b, 0, s.length)
        b += s.length
    }

    /** Grows [c] to hold at least [pos] + [n] characters. */
    fun g(pos: Int, n: Int) {
        if (pos + n > c.size) c = c.copyOf(maxOf(pos + n, c.size * 2))
    }

    /** The text written. */
    override fun toString(): String = String(c, 0, b)
}
