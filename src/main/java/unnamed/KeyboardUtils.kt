package unnamed

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Shows and hides the soft keyboard.
 */
object KeyboardUtils {

    /** Focuses the view and shows the keyboard for it. */
    @JvmStatic
    fun showKeyboard(view: View?) {
        if (view == null) {
            return
        }
        view.requestFocus()
        inputMethodManager(view.context)?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun show(view: View?) = showKeyboard(view)

    @JvmStatic
    fun showSoftInput(view: View?) = showKeyboard(view)

    /** Hides the keyboard shown for the view's window. */
    @JvmStatic
    fun hideKeyboard(view: View?) {
        if (view == null) {
            return
        }
        inputMethodManager(view.context)?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun hide(view: View?) = hideKeyboard(view)

    /** Hides the keyboard shown for the activity's window. */
    @JvmStatic
    fun hideKeyboard(activity: Activity?) {
        if (activity == null) {
            return
        }
        hideKeyboard(activity.currentFocus ?: activity.window?.decorView)
    }

    /** The height of the screen, in pixels. */
    @JvmStatic
    fun screenHeight(): Int = Resources.getSystem().displayMetrics.heightPixels

    private fun inputMethodManager(context: Context): InputMethodManager? =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
}
