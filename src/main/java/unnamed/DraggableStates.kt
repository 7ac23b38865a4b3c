package unnamed

/**
 * The states of a draggable panel ([DraggableContent]): -1 none yet, 0 hidden, 1 being dragged,
 * 2 collapsed (a part of the content shown over the chat) and 3 expanded (the content fills the
 * screen and can be used).
 */
object DraggableStates {
    const val NONE = -1
    const val HIDDEN = 0
    const val DRAGGING = 1
    const val COLLAPSED = 2
    const val EXPANDED = 3

    @JvmStatic
    fun toName(state: Int): String = when (state) {
        NONE -> "NONE"
        HIDDEN -> "HIDDEN"
        DRAGGING -> "DRAGGING"
        COLLAPSED -> "COLLAPSED"
        EXPANDED -> "EXPANDED"
        else -> "UNKNOWN($state)"
    }
}
