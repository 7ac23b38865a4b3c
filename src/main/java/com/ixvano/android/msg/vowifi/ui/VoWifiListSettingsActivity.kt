package com.ixvano.android.msg.vowifi.ui

import androidx.fragment.app.Fragment
import com.ixvano.android.msg.FragmentHostActivity
import unnamed.VoWifiListSettingsFragment

/** The list of the Wi-Fi networks known to Wi-Fi calling ([VoWifiListSettingsFragment]). */
class VoWifiListSettingsActivity : FragmentHostActivity() {

    init {
        logTag = "VoWifiListSettingsActivity"
    }

    override fun createFragment(): Fragment = VoWifiListSettingsFragment()
}
