// A plain stand-in for the ads_mobile_sdk package's code: the handlers (opcodes in Engine.kt).
package ads_mobile_sdk

import java.util.Optional
import java.util.function.Function
import kotlin.math.abs
import kotlin.math.sign

private typealias Op = Function<nt3, Optional<*>>

private fun op(f: (nt3) -> Unit): Op = Function { f(it); Optional.empty<Any>() }
private fun nt3.pop(): Any? = a.pop().a()
private fun nt3.num(): Long = (pop() as Number).toLong()
private fun nt3.push(v: Any?) = a.push(st3.b(v))
private fun nt3.word(): Long = c.readInt().toLong()
private fun nt3.base(): Int = b.a.last().b
private fun un(f: (Long) -> Long) = op { it.push(f(it.num())) }
private fun bin(f: (Long, Long) -> Long) = op { val y = it.num(); it.push(f(it.num(), y)) }
private fun rel(f: (Long, Long) -> Boolean) = bin { x, y -> if (f(x, y)) 1L else 0L }
private fun same(eq: Boolean) = op { val y = it.pop(); it.push(if ((it.pop() == y) == eq) 1L else 0L) }
private fun jumpIf(zero: Boolean) = op { val t = it.word(); if ((it.num() == 0L) == zero) it.c.seek(t) }
private fun call(t: Long, e: nt3) { e.b.a(e.c.position(), 1L, e.a.size); e.c.seek(t) }

object ps3 {
    @JvmField val b_3 = op { it.a.pop() }
    @JvmField val c = op { it.push((it.a.size - it.base()).toLong()) }
    @JvmField val d = op { val s = it.a.pop(); it.a.push(s); it.a.push(s) }
    @JvmField val e = op { it.a.push(it.a.slots[it.base() + it.c.readInt()]) }
    @JvmField val f = op { it.push(null) }
    @JvmField val g = op { it.push(it.word()) }
    @JvmField val h = bin { x, y -> x + y }
    @JvmField val i = bin { x, y -> x - y }
    @JvmField val j = op { val y = it.a.pop(); val x = it.a.pop(); it.a.push(y); it.a.push(x) }
    @JvmField val k = op { it.a.push(it.a.slots[it.a.size - 2]) }
    @JvmField val l = jumpIf(true)
    @JvmField val m = un { if (it != 0L) 1 else 0 }
    @JvmField val n = op { it.a.push(it.a.slots.removeAt(it.a.size - 3)) }
    @JvmField val o = un { -it }
    @JvmField val p = un { it + 1 }
    @JvmField val q = op { it.push(if (it.pop() == null) 1L else 0L) }
    @JvmField val r = Op { Optional.of(zk2.x) }
    @JvmField val s = un { it - 1 }
    @JvmField val t = un { abs(it) }
    @JvmField val u = bin { x, y -> minOf(x, y) }
    @JvmField val v = bin { x, y -> maxOf(x, y) }
}

object qs3 {
    @JvmField val b_3 = bin { x, y -> x and y }
    @JvmField val c = op { it.b.a(it.word(), 2L, it.a.size) }
    @JvmField val d = bin { x, y -> x or y }
    @JvmField val e = bin { x, y -> x xor y }
    @JvmField val f = un { it.inv() }
    @JvmField val g = op { it.a.push(it.a.slots[it.a.size - 1 - it.c.readInt()]) }
    @JvmField val h = bin { x, y -> x * y }
    @JvmField val i = bin { x, y -> x % y }
    @JvmField val j = bin { x, y -> x / y }
    @JvmField val k = bin { x, y -> x shl y.toInt() }
    @JvmField val l = bin { x, y -> x shr y.toInt() }
    @JvmField val m = op { call(it.num(), it) }
    @JvmField val n = op { val y = it.a.pop(); it.a.pop(); it.a.push(y) }
    @JvmField val o = op { while (it.b.a.isNotEmpty()) it.b.a() }
    @JvmField val p = bin { x, y -> x ushr y.toInt() }
    @JvmField val q = un { it.sign.toLong() }
    @JvmField val r = op { val k = it.word(); it.push(it.num() + k) }
    @JvmField val s = op { }
    @JvmField val t = op { it.push(it.a.slots[it.b.a.first().b - 2].a()) }
    @JvmField val u = same(true)
    @JvmField val v = same(false)
}

object ts3 {
    @JvmField val b_3 = rel { x, y -> x < y }
    @JvmField val c = op { it.b.a.removeLast() }
    @JvmField val d = rel { x, y -> x <= y }
    @JvmField val e = op { it.c.seek(it.word()) }
    @JvmField val f = op { val i = it.base() + it.c.readInt(); it.a.slots[i] = it.a.pop() }
    @JvmField val g = jumpIf(false)
    @JvmField val h = op { it.c.seek(it.num()) }
    @JvmField val i = op { it.push(it.c.position()) }
    @JvmField val j = rel { x, y -> x > y }
    @JvmField val k = rel { x, y -> x >= y }
    @JvmField val l = op { val y = it.pop(); val x = it.pop(); it.push(if (it.num() != 0L) x else y) }
    @JvmField val m = Op { it.e = zk2.x; Optional.of(zk2.x) }
    @JvmField val n = un { if (it == 0L) 1 else 0 }
    @JvmField val o = op { it.b.a() }
    @JvmField val p = op { call(it.word(), it) }
    @JvmField val q = bin { x, y -> x.compareTo(y).toLong() }
}
