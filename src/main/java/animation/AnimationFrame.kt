package animation

import runtime.ObservedState

/** One frame of a running animation: [valueState] holds its value, a Number. */
class AnimationFrame(@JvmField val valueState: ObservedState)
