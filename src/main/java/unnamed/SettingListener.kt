package unnamed

import androidx.fragment.app.Fragment

/**
 * Listener of a [BaseSetting], told of the fragment the setting is handed to (see
 * [BaseSetting.dispatchFragment]).
 */
fun interface SettingListener {
    fun onFragment(fragment: Fragment)
}
