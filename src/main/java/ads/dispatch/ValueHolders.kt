/*
 * Holds a float in a mutable state object. updateValue writes it and currentValue reads it back,
 * with no bounds or change checks.
 */
package ads.dispatch

/** A float that a drag or an animation moves. */
class FloatValueHolder(initial: Float = 0f) {
    @JvmField val valueState = FloatState(initial)

    fun updateValue(value: Float) { valueState.value = value }
}

/** The current value of a [FloatValueHolder]. */
class FloatState(@JvmField var value: Float) {
    fun currentValue(): Float = value
}

/** The scope a drag runs in: its deltas go to [holder]. */
class ValueDragScope(@JvmField val holder: FloatValueHolder)
