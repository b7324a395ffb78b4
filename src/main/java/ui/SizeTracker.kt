/*
 * Maps keys to ObservedState holders of sizes. A lookup of an unknown key gives null, as
 * HashMap.get does.
 */
package ui

import runtime.ObservedState

/** Keeps, per key, a state holding the last size (a units.IntPair) recorded for it. */
class SizeTracker {
    @JvmField val sizeStates = SizeStates()
}

/** The states of a [SizeTracker], by key. */
class SizeStates : HashMap<Any?, ObservedState>() {
    fun find(key: Any?): ObservedState? = get(key)
}
