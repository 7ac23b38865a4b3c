package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.dortatra.wcl.URI

/**
 * Keeps the composing area of a screen (the [view] given, usually the screen's root view) in step
 * with the screen's lifecycle: the screen [resume]s it when composing is possible and [release]s
 * it when it is not; [show] makes the area visible, [refresh] redraws it and [clear] drops what
 * was typed in its text fields.
 */
open class ComposerLifecycle(
    @JvmField val fragment: Fragment,
    @JvmField var view: View?
) {

    /** Whether composing is possible now. */
    @JvmField
    var resumed: Boolean = false

    /** Makes composing possible again and brings the area up to date. */
    open fun resume() {
        resumed = true
        refresh()
    }

    /** Stops composing until the next [resume]. */
    open fun release() {
        resumed = false
    }

    /** Shows the composing area. */
    open fun show() {
        view?.visibility = View.VISIBLE
        refresh()
    }

    /** Same as [resume]. */
    open fun start() = resume()

    /** Same as [release]. */
    open fun destroy() = release()

    /** Hides the area. */
    open fun hide() {
        view?.visibility = View.GONE
    }

    /** Redraws the composing area while the screen's view exists. */
    open fun refresh() {
        val area = view ?: return
        if (fragment.view == null) {
            return
        }
        area.isEnabled = resumed
        area.invalidate()
    }

    /** Drops the text typed in the area's text fields. */
    open fun clear() {
        clearText(view ?: return)
    }

    private fun clearText(view: View) {
        if (view is EditText) {
            view.text?.clear()
        } else if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                clearText(view.getChildAt(i))
            }
        }
    }
}

/**
 * The composing area of a conversation screen, bound to the conversation with [conversationUri].
 */
class ComposerProvider(fragment: BaseChatFragment, @JvmField val conversationUri: URI?) :
    ComposerLifecycle(fragment, fragment.view)
