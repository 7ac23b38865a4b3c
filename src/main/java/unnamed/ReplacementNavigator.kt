package unnamed

import android.app.Activity
import android.widget.Toast
import com.ixvano.android.msg.R

/**
 * The "replace this app" request of the service provider: the splash screen asks the user to move
 * to the app at [getReplacementUrl] and reports the outcome here.
 *
 * Outcomes: "REPLACE" (the replacement's page was opened: this app closes), "SMS_MODE" (the user
 * declined), "ERROR_URL" (no usable address) and "ERROR_INTENT" (the page could not be opened). In
 * every case but "REPLACE" the app goes on without the messaging service, for SMS only. The last
 * outcome is kept in the preferences.
 */
object ReplacementNavigator {

    private const val TAG = "InduceAppReplaceUtils"
    private const val PATH_REPLACEMENT_URL = "/application/serviceproviderext/appreplacement/url"
    private const val KEY_RESULT = "induce_app_replacement_result"

    /** The address of the replacement app from the configuration; empty when there is none. */
    @JvmStatic
    fun getReplacementUrl(): String = ConfigManager.getString(PATH_REPLACEMENT_URL, "").trim()

    /** Stores [result] and leaves the splash screen [activity] accordingly (see the class comment). */
    @JvmStatic
    fun handleResult(activity: Activity, result: String) {
        AppLog.info(TAG, "handleResult", "result=$result")
        PreferenceStore.getDefault().putString(KEY_RESULT, result)
        if (result == "REPLACE") {
            // The user is on the replacement's page; this app's screens close.
            if (!activity.isDestroyed) {
                activity.finishAffinity()
            }
            return
        }
        // Declined or failed: the messaging service stops and the app stays, for SMS only.
        ControlManagerImpl.instance.stop(false)
    }

    /** Tells the user that the replacement can't be opened, then handles [error] as the outcome. */
    @JvmStatic
    fun showError(activity: Activity, error: String) {
        AppLog.warn(TAG, "showError", "error=$error")
        if (!activity.isDestroyed) {
            Toast.makeText(activity, R.string.induce_app_replacement_error, Toast.LENGTH_SHORT).show()
        }
        handleResult(activity, error)
    }
}
