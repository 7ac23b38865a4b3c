package unnamed

import com.ixvano.android.msg.provisioning.ui.ProvisioningActivity

/**
 * The user chose "not now" on the provisioning screen: provisioning is not asked again for this
 * run, the skip is counted (see [AccountUtils.isMsisdnSkipApplicable]) and the app opens without
 * the service.
 */
object ProvisioningSkip {
    private const val TAG = "ProvisioningSkip"

    @JvmStatic
    fun skip(activity: ProvisioningActivity) {
        ProvisioningUserInput.userSelectNotNow = true
        val preferences = PreferenceStore.instance(true)
        val times = preferences.getInt("msisdn_skip_times", 0) + 1
        preferences.putInt("msisdn_skip_times", times)
        AppLog.info(TAG, "skip", "times=$times")
        activity.startActivity(IntentCreator.createGoAppHomeIntent(activity))
        activity.finish()
    }
}
