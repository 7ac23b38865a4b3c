package unnamed

/**
 * Receives the results of the dialogs a screen shows through [WmcDialogHelper]. The dialog's host
 * (the fragment that showed it, or else its activity) gets the result when it implements this
 * interface.
 */
interface DialogResultListener {

    /**
     * Called on the main thread when the dialog [dialogId] closes with [result]: the id of the
     * pressed button or chosen option, or "com.witsoftware.wmc.dialogs.WMCDialog.CANCEL" /
     * "com.witsoftware.wmc.dialogs.WMCDialog.DISMISS". [data] is described in [DialogConfig].
     *
     * @return true when the result was handled
     */
    fun onDialogResult(dialogId: String, result: String, data: DialogBundle): Boolean
}
