package com.ixvano.android.msg.settings.ui

import androidx.fragment.app.Fragment
import com.ixvano.android.msg.FragmentHostActivity
import unnamed.SettingsListFragment

/** The settings under the parent id of the intent ([SettingsListFragment]). */
class SettingsListActivity : FragmentHostActivity() {

    init {
        logTag = "SettingsListActivity"
    }

    /** The settings screen named by the intent ([EXTRA_FRAGMENT]), if any. */
    override val fragmentClassName: String?
        get() = intent?.getStringExtra(EXTRA_FRAGMENT)

    override fun createFragment(): Fragment =
        if (fragmentClassName != null) super.createFragment() else SettingsListFragment()

    companion object {
        /** The class name of the settings screen to show instead of the list. */
        const val EXTRA_FRAGMENT = "com.ixvano.android.msg.intent.extra.SETTINGS_FRAGMENT"

        /** Opens the settings screen [fragmentClassName] from [from], as [options] ask. */
        @JvmStatic
        fun startSettingsFragment(from: Fragment, fragmentClassName: String, options: unnamed.SettingsLaunchOptions) {
            val context = from.context ?: return
            val intent = android.content.Intent(context, SettingsListActivity::class.java)
            intent.putExtra(EXTRA_FRAGMENT, fragmentClassName)
            if (options.clearTop) {
                intent.addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            from.startActivity(intent)
        }
    }

    /** Whether the settings are shown one screen at a time; this activity hosts a single list. */
    fun isSinglePane(): Boolean = true
}
