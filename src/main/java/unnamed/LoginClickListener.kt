package unnamed

import android.app.Activity
import android.view.View

/** The clicks of a login screen's buttons; [action] 0: the close button, which cancels the login. */
class LoginClickListener(private val fragment: LoginFragment, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                val activity = fragment.activity ?: return
                AppLog.info(fragment.logTag, "onCloseClicked", "Login cancelled")
                activity.setResult(Activity.RESULT_CANCELED)
                activity.finish()
            }
            else -> AppLog.warn(fragment.logTag, "onClick", "Unknown action=$action")
        }
    }
}
