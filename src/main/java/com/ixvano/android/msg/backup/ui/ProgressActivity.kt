package com.ixvano.android.msg.backup.ui

import androidx.fragment.app.Fragment
import com.ixvano.android.msg.FragmentHostActivity
import unnamed.BackupProgressFragment

/**
 * Shows the progress of a backup download or restore ([BackupProgressFragment]). The intent's
 * extra EXTRA_BACKUP_PROGRESS names the operation, EXTRA_PCKG_NAME the package that started it
 * and, for a restore, EXTRA_BACKUP_URI the backup file.
 */
class ProgressActivity : FragmentHostActivity() {

    init {
        logTag = "ProgressActivity"
    }

    override fun createFragment(): Fragment = BackupProgressFragment()
}
