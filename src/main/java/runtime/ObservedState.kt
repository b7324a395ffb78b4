package runtime

/** A value that readers look up while it changes. */
class ObservedState(@JvmField var value: Any?)
