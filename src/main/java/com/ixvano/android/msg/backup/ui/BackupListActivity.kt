package com.ixvano.android.msg.backup.ui

import androidx.fragment.app.Fragment
import com.ixvano.android.msg.FragmentHostActivity
import unnamed.BackupListFragment

/** Lists the backups found, to pick one to restore ([BackupListFragment]). */
class BackupListActivity : FragmentHostActivity() {

    init {
        logTag = "BackupListActivity"
    }

    override fun createFragment(): Fragment = BackupListFragment()
}
