/*
 * A tree of drop targets over layout nodes; the active and current targets stay null until
 * assigned.
 */
package dragdrop

import tree.LayoutTreeNode

/** A drop target sitting on [node]; [children] are the drop targets below it. */
class DropTargetNode(@JvmField val node: LayoutTreeNode) {
    @JvmField val children = ArrayList<DropTargetNode>()
    @JvmField var activeChild: DropTargetNode? = null
    @JvmField var currentTarget: DropTargetNode? = null
}
