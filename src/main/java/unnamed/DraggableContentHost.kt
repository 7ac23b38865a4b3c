package unnamed

import com.ixvano.android.msg.components.toolbar.CustomToolbar

/** The screen that shows a draggable panel; the panel's content uses its toolbar when expanded. */
interface DraggableContentHost {
    fun getToolbar(): CustomToolbar?
}
