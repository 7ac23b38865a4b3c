/*
 * Runs one of six click actions, chosen by the action code fixed at construction, and casts the
 * untyped obj to the fragment or activity type that code expects. If obj and action don't match,
 * the click throws a ClassCastException. Codes 0 to 4 each have a branch, and any other code calls
 * onActionClicked on a ClickTargetFragment. Both fields are vals, so nothing changes between
 * clicks.
 */
package unnamed

import android.content.Intent
import android.view.View

import com.ixvano.android.msg.BaseActivity
import com.ixvano.android.msg.R
import com.ixvano.android.msg.control.ControlManager
import com.ixvano.android.msg.media.camera.CameraPhotoFragment
import com.ixvano.android.msg.reconfigure.ReconfigureActivity
import com.ixvano.android.msg.reconfigure.ReconfigureState
import com.ixvano.android.msg.settings.ui.SettingsListActivity
import com.ixvano.android.msg.utils.ConfigUtils
import com.ixvano.android.msg.vowifi.ui.VoWifiListSettingsActivity

class ClickHandler4(@JvmField val obj: Any?, @JvmField val action: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            4 -> {
                val settingsFragment = obj as SettingsEntryFragment
                // With the settings list enabled, the VoWifi list fragment is hosted by
                // SettingsListActivity; otherwise the standalone VoWifiListSettingsActivity is
                // started from the fragment.
                if (ConfigUtils.useSettingsList()) {
                    SettingsListActivity.startSettingsFragment(
                        settingsFragment, VoWifiListSettingsFragment::class.java.name, SettingsLaunchOptions()
                    )
                } else {
                    val intentCreator = IntentFactoryProvider.getIntentFactory()
                    val activity = settingsFragment.activity
                    intentCreator.javaClass
                    val itemsIntent = Intent(activity, VoWifiListSettingsActivity::class.java)
                    settingsFragment.startActivity(itemsIntent)
                }
            }

            // Code 3 toggles reconfiguration: a running one is cancelled, otherwise a new one
            // starts. The button is disabled first, so a second tap can't fire another start or
            // cancel.
            3 -> {
                val activity: BaseActivity? = obj as ReconfigureActivity?

                // Disable the button.
                v.isEnabled = false

                SimSlotManager.setReconfigureFlag(false)
                if (ReconfigureState.isReconfiguring()) {
                    AppLog.info(
                        activity!!.logTag, "setLoginButton.setOnClickListener", "Stop reconfigure!"
                    )
                    (ControlManager.getInstance() as ControlManagerImpl).cancelReconfigure(0)
                } else {
                    AppLog.info(
                        activity!!.logTag, "setLoginButton.setOnClickListener", "Reconfiguring!"
                    )
                    (ControlManager.getInstance() as ControlManagerImpl).startReconfigure(1, true)
                }
            }


            // Code 2 asks for an enabled incompatible app and tries to launch it; an empty package
            // name or a package without a launch intent means there is nothing to open.
            2 -> {
                val incompatibleAppsFragment = obj as IncompatibleAppsFragment?
                val ctx = incompatibleAppsFragment!!.context
                ctx!!
                val pm = ctx.packageManager
                pm!!
                val incompatibleAppPackage = IncompatibleAppsHelper.findIncompatibleEnabledApp(pm)

                // Launch the incompatible application, if possible.
                val i = incompatibleAppPackage.takeIf { it.isNotEmpty() }?.let { pm.getLaunchIntentForPackage(it) }

                // A missing intent and a false result from startActivitySafely lead to the same
                // outcome: an error log and a toast.
                if (i == null || !ActivityUtils.startActivitySafely(
                        incompatibleAppsFragment.requireContext(), i
                    )
                ) {
                    AppLog.error(
                        incompatibleAppsFragment.logTag, "setComponents.setOnClickListener", "No application to open."
                    )
                    ActivityUtils.showToast(
                        R.string.action_cant_be_started, 0, incompatibleAppsFragment.activity
                    )
                }
            }

            1 -> {
                val sv = obj as CameraPhotoFragment?
                sv!!.takePicture()
            }

            // Code 0 closes the activity that hosts the fragment, so the fragment must still be
            // attached when clicked.
            0 -> {
                val finishActivity = obj as DismissibleFragment?
                finishActivity!!.activity!!.finish()
            }

            else -> (obj as ClickTargetFragment?)!!.onActionClicked()
        }
    }

}
