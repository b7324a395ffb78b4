/*
 * Fills lookup tables for escaping JSON characters with codes below 128.
 */
package D7

/** JSON escapes by character code: [ESCAPE_MARKERS] 0 none, 1 the string in [ESCAPE_STRINGS], else the char after the backslash. */
object JsonEscapes {
    @JvmField
    val ESCAPE_STRINGS = arrayOfNulls<String>(128)

    @JvmField
    val ESCAPE_MARKERS = ByteArray(128)

    init {
        for (i in 0 until 0x20) {
            ESCAPE_STRINGS[i] = "\\u%04x".format(i)
            ESCAPE_MARKERS[i] = 1
        }
        val short = listOf('"' to '"', '\\' to '\\', '\b' to 'b', '\u000c' to 'f', '\n' to 'n', '\r' to 'r', '\t' to 't')
        // This runs after the control-code loop, so the five control characters listed here get
        // their letter as marker instead of 1. Quote and backslash get themselves as marker.
        for ((ch, marker) in short) ESCAPE_MARKERS[ch.code] = marker.code.toByte()
    }
}
