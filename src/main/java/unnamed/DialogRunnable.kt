package unnamed

/**
 * Runs on the UI thread a dialog request of a chat's conversation for [fragment]: [action] 1 shows
 * the dialog [bundle] describes (its [DialogConfig] under [EXTRA_CONFIG], else the dialog last
 * shown with the id under [EXTRA_DIALOG_ID]); 2 dismisses that dialog.
 */
class DialogRunnable(
    @JvmField val action: Int,
    @JvmField val fragment: BaseChatFragment,
    @JvmField val bundle: DialogBundle,
) : Runnable {

    override fun run() {
        if (!fragment.isAdded || fragment.activity == null) {
            return
        }
        val config = bundle.get(EXTRA_CONFIG) as? DialogConfig
        val dialogId = config?.id ?: bundle.get(EXTRA_DIALOG_ID) as? String
        when (action) {
            ACTION_SHOW -> when {
                config != null -> WmcDialogHelper.show(fragment, config)
                dialogId != null -> WmcDialogHelper.show(fragment, dialogId)
                else -> AppLog.warn("DialogRunnable", "run", "No dialog to show")
            }
            ACTION_DISMISS -> if (dialogId != null) WmcDialogHelper.dismiss(fragment, dialogId)
        }
    }

    companion object {
        const val ACTION_SHOW = 1
        const val ACTION_DISMISS = 2

        /** The [DialogConfig] of the dialog to show. */
        const val EXTRA_CONFIG = "com.ixvano.android.msg.DIALOG_CONFIG"

        /** The id of the dialog to show again or dismiss. */
        const val EXTRA_DIALOG_ID = "com.ixvano.android.msg.DIALOG_ID"
    }
}
