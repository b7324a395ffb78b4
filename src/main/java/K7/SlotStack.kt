/*
 * Keeps slots in push order and pushes and pops at the list's end. Opcode lookups count from the
 * bottom: -3 gives index 2 and needs three slots, while any op of 0 or above fails.
 */
package K7

import ads_mobile_sdk.st3
import b.NoSlotException

class SlotStack {
    @JvmField
    val slots = ArrayList<st3>()

    val size: Int get() = slots.size

    fun push(s: st3) {
        slots.add(s)
    }

    /** Pops the top slot; NoSlotException when empty. */
    fun pop(): st3 = if (slots.isEmpty()) throw NoSlotException() else slots.removeAt(slots.size - 1)

    /** The slot opcode [op] runs: -1 the first, -2 the next...; NoSlotException when there is none. */
    fun slotIndex(op: Int): Int = (-1 - op).also { if (it !in slots.indices) throw NoSlotException() }
}
