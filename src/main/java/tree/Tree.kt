/*
 * Holds a layout node's attach flag and density, and walks DropTargetNode children depth first.
 * The visitor's answer for each child decides whether the walk goes below that child. The starting
 * node itself is never passed to the visitor.
 */
package tree

import dragdrop.DropTargetNode
import units.ScreenDensity

/** A node of the layout tree. */
class LayoutTreeNode(@JvmField var isAttached: Boolean = true) {
    /**
     * Stays null until setDensity is called.
     */
    @JvmField var density: ScreenDensity? = null

    fun setDensity(density: ScreenDensity) { this.density = density }
}

/** What a visitor tells a traversal to do next. */
enum class TraverseAction { ContinueTraversal, SkipSubtreeAndContinueTraversal }

object NodeTraversal {
    /** Visits [node]'s descendants depth first, skipping a subtree when its root answers Skip. */
    fun traverseDescendants(node: DropTargetNode, visitor: (DropTargetNode) -> Any?) {
        for (child in node.children) {
            // Any answer other than Skip, null included, makes the walk go down into the child. A
            // skipped child's siblings are still visited.
            if (visitor(child) != TraverseAction.SkipSubtreeAndContinueTraversal) traverseDescendants(child, visitor)
        }
    }
}
