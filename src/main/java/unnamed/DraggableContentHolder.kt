package unnamed

/** Holds the content shown in a draggable panel of a chat (such as the location screen): see [DraggableContent]. */
interface DraggableContentHolder
