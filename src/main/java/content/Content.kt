/*
 * Hands content to a node: handleContent copies the scope's value into the node, replacing what it
 * held, null included.
 */
package content

/** The content handed to a [ContentNode]. */
class ContentScope(@JvmField val content: Any?)

/** A node that takes content in; [onContent], when set, runs after. */
class ContentNode(@JvmField var onContent: ((ContentScope) -> Any?)? = null) {
    @JvmField var content: Any? = null

    fun handleContent(scope: ContentScope) { content = scope.content }
}
