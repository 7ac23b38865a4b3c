package unnamed

import android.view.View
import android.view.ViewGroup

/**
 * The input bar of a chat screen's composer (held by the session, [BaseSession.inputBar]): whether
 * the user may type ([setEditable]), the selection in the bar's list ([clearSelection]) and whether
 * the bar is shown ([toggle]). The state is kept here and applied to the input form [form] the
 * screen binds; a form bound later gets the state kept so far.
 */
class ChatInputBar {

    /** The input form the bar drives, once the screen has bound one. */
    var form: BaseChatInputFragment? = null
        set(value) {
            field = value
            apply()
        }

    /** Whether the user may type in the bar. */
    var isEditable: Boolean = true
        private set

    /** Whether the bar is shown. */
    var isShown: Boolean = true
        private set

    /** Lets the user type in the bar, or stops it. */
    fun setEditable(editable: Boolean) {
        isEditable = editable
        apply()
    }

    /** Clears the selected item of the bar's list. */
    fun clearSelection() {
        val current = form ?: return
        if (current.selectedPosition != -1) {
            current.selectedPosition = -1
            current.adapter.notifyDataSetChanged()
        }
    }

    /** Shows or hides the bar, then runs [callback] (the panel has been toggled). */
    fun toggle(show: Boolean, callback: Runnable?) {
        isShown = show
        apply()
        callback?.run()
    }

    private fun apply() {
        val root = form?.view ?: return
        root.visibility = if (isShown) View.VISIBLE else View.GONE
        setEnabled(root, isEditable)
    }

    private fun setEnabled(view: View, enabled: Boolean) {
        view.isEnabled = enabled
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                setEnabled(view.getChildAt(i), enabled)
            }
        }
    }
}
