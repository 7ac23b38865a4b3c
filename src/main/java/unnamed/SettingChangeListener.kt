package unnamed

import androidx.fragment.app.Fragment

/**
 * Told when the setting [settingId] changes. The fragment is the settings screen where the change
 * was made, or null when it was made elsewhere (for instance straight in the preferences).
 */
abstract class SettingChangeListener(val settingId: String) : SettingListener {

    abstract fun onSettingChanged(fragment: Fragment?)

    /** Told through a setting it listens to (see [BaseSetting.dispatchFragment]). */
    override fun onFragment(fragment: Fragment) = onSettingChanged(fragment)
}
