/*
 * Shows each job as a caller would use it: a LambdaDispatcher built from a target and an op,
 * invoked once. It also drives JsonWriter directly for quoting, for running the shipped program
 * and for building the header, and prints each result.
 */
package example

import ads.dispatch.FloatValueHolder
import ads.dispatch.LambdaDispatcher
import ads.dispatch.ValueDragScope
import collections.CompactList
import foundation.ClickableNode
import json.JsonWriter
import java.util.Optional

/** Runs a few jobs as a caller would and prints what they give. */
fun main() {
    val holder = FloatValueHolder(1.5f)
    // Op 0 adds the drag, so 1.5 plus 2.25 gives 3.75.
    LambdaDispatcher(ValueDragScope(holder), 0).invoke(2.25f)
    println("drag 1.5 by 2.25: ${holder.valueState.currentValue()}")

    val list = CompactList()
    list.add("a")
    // The list now holds itself and prints that entry as "(this)".
    list.add(list)
    println("a list holding itself: $list")

    var clicks = 0
    // Op 28 runs the action because the node was built enabled, so clicks becomes 1.
    LambdaDispatcher(ClickableNode(true) { clicks++ }, 28).invoke(null)
    println("clicks: $clicks")
    println("\"json\" equals \"json\": ${LambdaDispatcher("json", 24).invoke("json")}")

    val text = B1.TextBuffer()
    JsonWriter(text).printQuoted("say \"hi\"\n")
    println("quoted: $text")

    @Suppress("UNCHECKED_CAST")
    val input = Optional.of(41L) as Optional<Any?>
    // JsonWriter(0) runs the shipped program, which turns 41 into 42.
    println("shipped program on 41: ${JsonWriter(0).runSession(input)}")
    println("header bytes: ${JsonWriter.buildHeader().joinToString(" ")}")
}
