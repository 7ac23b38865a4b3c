package unnamed

/**
 * A screen shown in a draggable panel of a chat (see [DraggableContent]): told the panel that
 * holds it, the changes of the panel's state and offset, and the chat's messaging technology;
 * it sends its result to the chat through a [ResultListener].
 */
interface DraggableStateListener {

    /** The panel that holds the screen; null when it is shown on its own. */
    fun setDraggableContentHolder(holder: DraggableContentHolder?)

    /** The panel went from [oldDraggableState] to [newDraggableState] (see [DraggableStates]). */
    fun onViewStateChanged(oldDraggableState: Int, newDraggableState: Int)

    /** The panel's content moved by [offset] pixels from its place. */
    fun onContentOffsetChanged(offset: Int)

    /** The controls at the bottom of the screen are to move by [deltaY] pixels. */
    fun moveBottomControls(deltaY: Float)

    /** The chat now sends through [technology], with [settings]. */
    fun onTechnologyChanged(technology: Technology?, settings: TechnologySettings?)

    /** Whether the user is in the middle of something that closing the panel would lose. */
    fun hasPendingInteraction(): Boolean

    /** Where the screen sends its result instead of finishing its activity. */
    fun setResultListener(listener: ResultListener?)

    /** The chat's theme is now [chatTheme]. */
    fun applyChatTheme(chatTheme: ChatTheme)
}
