package K5

import com.google.common.collect.ImmutableMap

/** A map builder. */
class P_2 private constructor() {
    private val m = ImmutableMap.builder<Any, Any>()

    fun c(k: Any, v: Any): P_2 {
        m.put(k, v)
        return this
    }

    /** The map; if [strict] a repeated key throws, else the last one wins. */
    fun a(strict: Boolean): ImmutableMap<Any, Any> = if (strict) m.buildOrThrow() else m.buildKeepingLast()

    fun b(): ImmutableMap<Any, Any> = m.buildOrThrow()

    companion object {
        @JvmStatic
        fun a() = P_2()
    }
}
