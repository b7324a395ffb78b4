package foundation

/** A node that runs [onClick] on a click while [enabled]. */
open class ClickableNode(@JvmField var enabled: Boolean, @JvmField var onClick: () -> Unit)

/** A clickable node for more gestures than the click; only the click is wired here. */
class CombinedClickableNode(enabled: Boolean, onClick: () -> Unit) : ClickableNode(enabled, onClick)
