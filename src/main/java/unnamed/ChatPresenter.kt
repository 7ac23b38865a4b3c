package unnamed

import com.witsoftware.wmc.uicomponents.recyclerview.ListRecyclerView

/**
 * Presents a list of chats: redraws the rows visible in its [recyclerView] through its
 * [listener] (the list's adapter) when what they show changes.
 */
class ChatPresenter {

    /** Redraws rows of the list. */
    interface ChangeListener {
        /** Redraws [count] rows from [first]. */
        fun notifyRangeChanged(first: Int, count: Int)
    }

    /** The list shown, while there is one. */
    var recyclerView: ListRecyclerView? = null

    /** Redraws the rows, while the list is shown. */
    var listener: ChangeListener? = null
}
