/*
 * One click listener serving four targets chosen by kind. 0 finishes the passcode fragment's
 * activity, and 1 delegates to handleClick. 2 opens this app's system details settings, and any
 * other value finishes the permission fragment's activity. target must be the type its kind
 * expects, or the cast throws.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import com.ixvano.android.msg.R

class SwitchingClickListener(target: Any, kind: Int) : View.OnClickListener {
    @JvmField
    val kind: Int = kind
    @JvmField
    val target: Any = target

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val fragment = target as BackupPasscodeFragment
                val activity = fragment.activity
                // A fragment with no activity finishes nothing.
                activity?.finish()
            }
            1 -> {
                (target as PermissionFailedGroupInfoFetchRunnable).handleClick()
            }
            2 -> {
                AppComponents.intentCreator()
                val activity = target as Activity
                val uri = Uri.fromParts("package", activity.packageName, null)
                val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri)
                // FLAG_ACTIVITY_NEW_TASK is needed to open system settings as
                // its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // With no app to handle the settings intent, the failure is logged and a toast is
                // shown instead.
                if (!ActivityUtils.startActivitySafely(activity, intent)) {
                    IntentLogger.error("No application to handle intent. ", intent, "PermissionUtils",
                        "showPermissionFailedSnackbar.setAction")
                    ActivityUtils.showToast(R.string.action_cant_be_started, 0, activity)
                }
            }
            else -> {
                (target as BasePermissionCheckFragment).requireActivity().finish()
            }
        }
    }
}
