package D7

/** JSON escapes by character code: [b] 0 none, 1 write [a]'s string, else the char after the backslash. */
object D_2 {
    @JvmField
    val a = arrayOfNulls<String>(128)

    @JvmField
    val b = ByteArray(128)

    init {
        for (i in 0 until 0x20) {
            a[i] = "\\u%04x".format(i)
            b[i] = 1
        }
        val short = listOf('"' to '"', '\\' to '\\', '\b' to 'b', '\u000c' to 'f', '\n' to 'n', '\r' to 'r', '\t' to 't')
        for ((ch, marker) in short) b[ch.code] = marker.code.toByte()
    }
}
