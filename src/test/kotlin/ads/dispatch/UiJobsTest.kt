/*
 * Checks UI jobs run through LambdaDispatcher, each picked by an op number and given one argument.
 * The jobs covered are dragging and animating a float value, setting density, clearing active drop
 * targets while skipping detached nodes, copying layer properties into a MutableLayerScope along
 * with its mutation flags, printing self-referencing compact collections, delivering content,
 * comparing for equality, looking up sizes and gating clicks on the enabled flag. Tests read the
 * target's state or the job's return value afterwards.
 */
package ads.dispatch

import androidx.compose.ui.draw.ShadowGraphicsLayerElement
import androidx.lifecycle.DrawContext
import animation.AnimationFrame
import collections.CompactList
import collections.CompactMap
import collections.CompactSet
import content.ContentNode
import content.ContentScope
import dragdrop.DropTargetNode
import foundation.ClickableNode
import foundation.CombinedClickableNode
import graphics.GraphicsFactory
import graphics.MutableLayerScope
import graphics.Outline
import graphics.Shape
import graphics.SimpleLayerSpec
import graphicslayer.LayerProperties
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import runtime.ObservedState
import tree.LayoutTreeNode
import tree.TraverseAction
import ui.SizeTracker
import units.IntPair
import units.ScreenDensity

class UiJobsTest {
    private val shape = object : Shape {
        override fun createOutline(size: Long, layoutDirection: Int, density: ScreenDensity): Outline = TODO()
    }

    private fun run(target: Any, op: Int, arg: Any?) = LambdaDispatcher(target, op).invoke(arg)

    private fun drop(attached: Boolean = true, active: DropTargetNode? = null) =
        DropTargetNode(LayoutTreeNode(attached)).apply { activeChild = active; currentTarget = active }

    private fun spec(cameraDistance: Float, strategy: Int) =
        SimpleLayerSpec(2f, 3f, 0.5f, 6f, cameraDistance, 7L, shape, true, 8L, 9L, strategy)

    @Test fun dragAddsDeltaAndFrameSetsValue() {
        val holder = FloatValueHolder(1f)
        // Op 0 adds the drag delta, so 1 plus 2 gives 3.
        run(ValueDragScope(holder), 0, 2)
        assertEquals(3f, holder.valueState.currentValue())
        // Op 1 sets the value from the frame's state, turning the Double 0.25 into 0.25f.
        run(holder, 1, AnimationFrame(ObservedState(0.25)))
        assertEquals(0.25f, holder.valueState.currentValue())
    }

    @Test fun densityIsSetOnNode() {
        val node = LayoutTreeNode(); val density = ScreenDensity(2f)
        // Op 14 stores the very density instance on the node.
        run(node, 14, density)
        assertSame(density, node.density)
    }

    @Test fun dropEndClearsActiveChildren() {
        // The nodes are linked only through activeChild, not children, so the job must follow that
        // chain.
        val grandchild = drop(active = drop()); val child = drop(active = grandchild); val root = drop(active = child)
        // Op 15 clears activeChild and currentTarget along the whole chain and answers
        // ContinueTraversal.
        assertEquals(TraverseAction.ContinueTraversal, run(DrawContext().transform, 15, root))
        for (n in listOf(root, child, grandchild)) { assertNull(n.activeChild); assertNull(n.currentTarget) }
    }

    @Test fun dropEndSkipsDetachedSubtrees() {
        // The detached node has an active child and also holds hidden in its children.
        val hidden = drop(active = drop()); val detached = drop(false, drop()).apply { children.add(hidden) }
        val child = drop(active = drop()).apply { children.add(detached) }
        // A node whose LayoutTreeNode is detached answers Skip and keeps its active child.
        assertEquals(TraverseAction.SkipSubtreeAndContinueTraversal, run(DrawContext().transform, 15, detached))
        run(DrawContext().transform, 15, drop(active = child))
        assertNull(child.activeChild)
        // The attached child is cleared, but detached and hidden below it are left untouched.
        assertNotNull(detached.activeChild); assertNotNull(hidden.activeChild)
    }

    @Test fun layerPropertiesApplied() {
        val s = MutableLayerScope()
        // Op 16 copies the nine values in order and builds the transform origin from the last two.
        run(LayerProperties(2f, 3f, 0.5f, 4f, 5f, 6f, 7f, 8f, 9f, 0.1f, 0.2f), 16, s)
        assertEquals(listOf(2f, 3f, 0.5f, 4f, 5f, 6f, 7f, 8f, 9f), listOf(s.scaleX, s.scaleY, s.alpha, s.translationX,
            s.translationY, s.shadowElevation, s.rotationX, s.rotationY, s.rotationZ))
        assertEquals(GraphicsFactory.transformOrigin(0.1f, 0.2f), s.transformOrigin)
    }

    @Test fun nanPropertiesAreUnset() {
        val s = MutableLayerScope().apply { alpha = 0.3f; rotationX = 4f }
        // The parameters left out here are the ones the test name calls NaN.
        run(LayerProperties(scaleY = 2f, pivotX = 0.2f), 16, s)
        // Properties that are not given keep their current values: the scope's scaleX of 1 and the
        // preset alpha and rotationX.
        assertEquals(listOf(1f, 2f, 0.3f, 4f), listOf(s.scaleX, s.scaleY, s.alpha, s.rotationX))
        // The pivot y that is not given comes out as 0.5 in the origin.
        assertEquals(GraphicsFactory.transformOrigin(0.2f, 0.5f), s.transformOrigin)
    }

    @Test fun shadowAppliedAtDensity() {
        val s = MutableLayerScope(ScreenDensity(2.5f))
        run(ShadowGraphicsLayerElement(4f, shape, true, 5L, 6L), 17, s)
        // Op 17 scales the 4 dp elevation by density 2.5 to get 10.
        assertEquals(10f, s.shadowElevation)
        assertEquals(listOf(shape, true, 5L, 6L), listOf(s.shape, s.clip, s.ambientShadowColor, s.spotShadowColor))
    }

    @Test fun simpleSpecAppliedAndFlagsChanges() {
        val s = MutableLayerScope().apply { translationX = 5f; rotationZ = 30f; renderEffect = Any() }
        // Op 18 sets every field of the spec. Translation and rotation that the spec lacks are
        // reset to 0, and renderEffect is cleared.
        run(spec(4f, 1), 18, s)
        assertEquals(listOf(2f, 3f, 0.5f, 6f, 0f, 0f, 4f), listOf(s.scaleX, s.scaleY, s.alpha, s.shadowElevation,
            s.translationX, s.rotationZ, s.cameraDistanceValue))
        assertEquals(listOf(7L, shape, true, null, 8L, 9L, 1), listOf(s.transformOrigin, s.shape, s.clip,
            s.renderEffect, s.ambientShadowColor, s.spotShadowColor, s.compositingStrategyValue))
        // The two bits appear only because camera distance and strategy changed, as the next test
        // confirms.
        assertEquals(0x800 or 0x80000, s.mutatedFields)
    }

    @Test fun unchangedCameraDistanceAndStrategySetNoFlag() {
        val s = MutableLayerScope()
        // Passing the scope's current camera distance and strategy changes nothing, so no bit is
        // set.
        run(spec(s.cameraDistanceValue, s.compositingStrategyValue), 18, s)
        assertEquals(0, s.mutatedFields)
    }

    @Test fun compactCollectionsPrintSelfAsThis() {
        val list = CompactList().apply { add(1); add(this) }
        val map = CompactMap().apply { this["k"] = this }
        val set = CompactSet().apply { add(this); add(null) }
        // Op 20 answers "(this)" when the argument is the collection itself.
        assertEquals("(this)", run(list, 20, list))
        // A self-reference prints as "(this)" instead of recursing forever, and null prints as
        // null.
        assertEquals("[1, (this)] {k=(this)} [(this), null]", "$list $map $set")
    }

    @Test fun contentHandledBeforeCallback() {
        var seen: Any? = null
        val node = ContentNode()
        node.onContent = { seen = node.content }
        // Op 23 stores the scope's content on the node before calling onContent, so the callback
        // reads "x".
        run(node, 23, ContentScope("x"))
        assertEquals("x", seen)
    }

    @Test fun equalityWithTarget() {
        // Op 24 answers whether the target equals the argument.
        assertEquals(listOf(true, false), listOf(run("a", 24, "a"), run("a", 24, "b")))
    }

    @Test fun sizeForKeyOrZero() {
        // The expression 5L shl 32 or 6L packs 5 in the high half and 6 in the low half.
        val tracker = SizeTracker().apply { sizeStates["k"] = ObservedState(IntPair(5L shl 32 or 6L)) }
        assertEquals(IntPair(5L shl 32 or 6L), run(tracker, 25, "k"))
        // Op 25 gives IntPair(0) for a key with no state.
        assertEquals(IntPair(0L), run(tracker, 25, "none"))
    }

    @Test fun clickRunsOnlyWhileEnabled() {
        var clicks = 0
        val node = ClickableNode(true) { clicks++ }
        val combined = CombinedClickableNode(true) { clicks += 10 }
        // Op 28 on ClickableNode and op 99 on CombinedClickableNode each run their action once
        // while enabled.
        run(node, 28, null); run(combined, 99, null)
        node.enabled = false; combined.enabled = false
        run(node, 28, null); run(combined, 99, null)
        // The disabled calls add nothing, so the total is 1 + 10.
        assertEquals(11, clicks)
    }
}
