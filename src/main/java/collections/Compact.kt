/*
 * Small insertion-ordered collections whose toString renders each element through a
 * LambdaDispatcher made for the collection being printed.
 */
package collections

import ads.dispatch.LambdaDispatcher

/** A small list; it prints itself inside itself as "(this)". */
class CompactList {
    private val items = ArrayList<Any?>()

    fun add(element: Any?) { items.add(element) }
    operator fun get(index: Int): Any? = items[index]
    /**
     * The cast means the dispatcher must return a String here, or printing throws
     * ClassCastException. An empty list prints [].
     */
    override fun toString(): String { val f = LambdaDispatcher(this, 20); return items.joinToString(prefix = "[", postfix = "]") { f(it) as String } }
}

/** A small map; it prints itself inside itself as "(this)". */
class CompactMap {
    private val entries = LinkedHashMap<Any?, Any?>()

    /**
     * A repeated key replaces the value but keeps the key's first position in the order.
     */
    operator fun set(key: Any?, value: Any?) { entries[key] = value }
    operator fun get(key: Any?): Any? = entries[key]
    override fun toString(): String { val f = LambdaDispatcher(this, 21); return entries.entries.joinToString(prefix = "{", postfix = "}") { "${f(it.key)}=${f(it.value)}" } }
}

/** A small set; it prints itself inside itself as "(this)". */
class CompactSet {
    private val items = LinkedHashSet<Any?>()

    /**
     * Returns false and changes nothing when the element is already present.
     */
    fun add(element: Any?): Boolean = items.add(element)
    operator fun contains(element: Any?): Boolean = element in items
    override fun toString(): String { val f = LambdaDispatcher(this, 22); return items.joinToString(prefix = "[", postfix = "]") { f(it) as String } }
}
