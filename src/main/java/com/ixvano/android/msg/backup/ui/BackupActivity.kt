package com.ixvano.android.msg.backup.ui

import com.ixvano.android.msg.FragmentHostActivity

/** The backup screen: backs the chats up (`unnamed.BackupChatsFragment`). */
class BackupActivity : FragmentHostActivity() {

    init {
        logTag = "BackupActivity"
    }

    override val fragmentClassName: String? = "unnamed.BackupChatsFragment"
}
