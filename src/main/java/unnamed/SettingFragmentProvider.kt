package unnamed

import androidx.fragment.app.Fragment

/** Makes the screen (fragment) that shows a setting. */
interface SettingFragmentProvider {
    fun createFragment(): Fragment
}
