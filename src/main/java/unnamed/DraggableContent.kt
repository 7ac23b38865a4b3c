package unnamed

/**
 * The content of a draggable panel of a chat, shown by [host]: its [state] (one of
 * [DraggableStates]) and whether the panel follows the user's drags ([trackUser]). Each change
 * of state is told to [listener].
 */
open class DraggableContent(val host: DraggableContentHost, var listener: DraggableStateListener?) : DraggableContentHolder {

    /** One of [DraggableStates]. */
    var state: Int = DraggableStates.NONE
        private set

    /** Whether the panel moves with the user's drags. */
    var trackUser: Boolean = true

    /** Whether the last change of state was animated. */
    var animated: Boolean = false
        private set

    /** Moves the panel to [newState] and tells the listener. */
    fun changeState(newState: Int, animate: Boolean) {
        val oldState = state
        if (oldState == newState) return
        state = newState
        animated = animate
        listener?.onViewStateChanged(oldState, newState)
    }

    /** Shows only a part of the content, over the chat. */
    fun collapse(animate: Boolean) = changeState(DraggableStates.COLLAPSED, animate)

    /** Shows the whole content. */
    fun expand(animate: Boolean) = changeState(DraggableStates.EXPANDED, animate)

    /** Hides the content. */
    fun hide(animate: Boolean) = changeState(DraggableStates.HIDDEN, animate)
}
