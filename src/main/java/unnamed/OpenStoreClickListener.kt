package unnamed

import android.view.View
import com.ixvano.android.msg.control.ControlManager
import com.ixvano.android.msg.provisioning.rcspromotion.RcsPromotionActivity

/**
 * The accept button of the RCS promotion screen ([RcsPromotionActivity], [action] 0): the user
 * turns rich messaging on, so the terms are recorded as accepted on the control manager (which
 * activates the service again), and the screen closes; when it was the only screen of its task,
 * the app's home screen opens in its place (as when the promotion is turned down).
 * The open-store tab of the sticker share panel ([StoreShareNavFragment], [action] 1): opens the
 * sticker store.
 */
class OpenStoreClickListener(
    @JvmField val target: Any,
    @JvmField val action: Int
) : View.OnClickListener {

    /** The open-store tab of the sticker share panel [fragment]. */
    constructor(fragment: StoreShareNavFragment) : this(fragment, 1)

    override fun onClick(v: View) {
        if (action == 1) {
            val fragment = target as StoreShareNavFragment
            val context = fragment.activity ?: return
            fragment.startActivity(IntentCreator.createStickersStoreIntent(context))
            return
        }
        if (action != 0) {
            AppLog.error(TAG, "onClick", "Unsupported action=$action")
            return
        }
        val activity = target as RcsPromotionActivity
        if (!ActivityStateChecker.isActivityValid(activity)) {
            return
        }
        AppLog.debug(TAG, "onRcsPromotionAccepted", "isTaskRoot=${activity.isTaskRoot}")
        (ControlManager.getInstance() as ControlManagerImpl).setTermsAccepted(true)
        val taskRoot = activity.isTaskRoot
        activity.finish()
        if (taskRoot) {
            activity.startActivity(IntentCreator.createHomeIntent(activity))
        }
    }

    private companion object {
        const val TAG = "RcsPromotionManager"
    }
}
