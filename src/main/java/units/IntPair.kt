package units

/** Two Ints packed in one Long: the first in the high 32 bits, the second in the low 32. */
@JvmInline
value class IntPair(val packed: Long)
