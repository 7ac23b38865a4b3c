package unnamed

import android.content.ActivityNotFoundException
import android.content.Intent
import com.ixvano.android.msg.BaseActivity

/**
 * Hands the outcome of the SMS one-time code retrieval on: when the SMS arrived, the screen in
 * front asks the user to share it (the consent intent); its result reaches that screen's
 * `onActivityResult` with [REQUEST_CODE_SMS_USER_CONSENT]. The other outcomes are logged, and the
 * user types the code.
 */
object SmsOtpResultNotifier {

    private const val TAG = "SmsOtpResultNotifier"

    /** The request code of the SMS user consent screen. */
    const val REQUEST_CODE_SMS_USER_CONSENT = ProvisioningManagerImpl.REQUEST_CODE_SMS_USER_CONSENT

    @JvmStatic
    fun notifyResult(result: SmsOtpResult, consentIntent: Intent?) {
        AppLog.debug(TAG, "notifyResult", "result=$result")
        if (result != SmsOtpResult.SUCCESS || consentIntent == null) {
            return
        }
        val activity = BaseActivity.currentActivity
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            AppLog.warn(TAG, "notifyResult", "No screen in front, consent not asked")
            return
        }
        activity.runOnUiThread {
            try {
                @Suppress("DEPRECATION")
                activity.startActivityForResult(consentIntent, REQUEST_CODE_SMS_USER_CONSENT)
            } catch (e: ActivityNotFoundException) {
                AppLog.error(TAG, "notifyResult", "No consent screen! error=$e")
            }
        }
    }
}
