/*
 * An immutable group of four floats with no behaviour of its own.
 */
package animation

class Vector4(@JvmField val v1: Float, @JvmField val v2: Float, @JvmField val v3: Float, @JvmField val v4: Float)
