package com.ixvano.android.msg.backup.ui

import androidx.fragment.app.Fragment
import com.ixvano.android.msg.FragmentHostActivity
import unnamed.RestoreFragment

/** Restores the backup given by the intent's uri with its passcode ([RestoreFragment]). */
class RestoreActivity : FragmentHostActivity() {

    init {
        logTag = "RestoreActivity"
    }

    override fun createFragment(): Fragment = RestoreFragment()
}
