/*
 * Appends strings into a character array that grows on demand. append reserves room through
 * ensureCapacity before copying, so size never passes the array length.
 */
package B1

/** A growable text buffer: [array] holds the characters, [size] how many are written. */
class TextBuffer {
    @JvmField
    var size: Int = 0

    @JvmField
    var array: CharArray = CharArray(16)

    fun append(s: String) {
        ensureCapacity(size, s.length)
        s.toCharArray(array, size, 0, s.length)
        size += s.length
    }

    /** Grows [array] to hold at least [pos] + [n] characters. */
    fun ensureCapacity(pos: Int, n: Int) {
        // Example: with 16 slots, pos 10 and n 20, the array grows to max(30, 32) = 32.
        if (pos + n > array.size) array = array.copyOf(maxOf(pos + n, array.size * 2))
    }

    /** The text written. */
    override fun toString(): String = String(array, 0, size)
}
