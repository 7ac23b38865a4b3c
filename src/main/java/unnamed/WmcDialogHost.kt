package unnamed

import androidx.lifecycle.LifecycleOwner

/**
 * A screen (fragment or activity) that shows dialogs through [WmcDialogHelper]. It can refuse a
 * dialog for a while: a refused dialog waits and is shown when a screen that allows it comes to
 * the front.
 */
interface WmcDialogHost : LifecycleOwner {

    /** Whether the dialog with [dialogId] may be shown on this screen now; true by default. */
    fun isDialogAllowed(dialogId: String): Boolean = true
}
