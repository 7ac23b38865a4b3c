package unnamed

/**
 * Another name for the app's base fragment, [WmcBaseFragment], that part of the app extends and
 * holds on to as the owner of an activity context.
 */
open class ActivityContextHolder : WmcBaseFragment() {

    /** Whether the fragment's view exists and the fragment is attached (its views can be updated). */
    val viewReady: Boolean
        get() = isAdded && view != null

    companion object {
        /** Hands [text] to the text handler of [activity]. */
        @JvmStatic
        fun handleText(activity: AbstractActivity, text: String) = activity.handleText(text)

        /** Tells the user that the recipient picked is not valid. */
        @JvmStatic
        fun showInvalidRecipientMessage(activity: android.app.Activity) =
            ActivityUtils.showToast(com.ixvano.android.msg.R.string.dialog_invalid_recipient_single, 0, activity)
    }
}
