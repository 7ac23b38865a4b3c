package com.ixvano.android.msg.backup.ui.passcode

import com.ixvano.android.msg.FragmentHostActivity

/** Asks the passcode of a backup, or sets one up (`unnamed.BackupPasscodeFragment`). */
class BackupPasscodeActivity : FragmentHostActivity() {

    init {
        logTag = "BackupPasscodeActivity"
    }

    override val fragmentClassName: String? = "unnamed.BackupPasscodeFragment"
}
