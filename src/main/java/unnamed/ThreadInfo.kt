package unnamed

import com.dortatra.wcl.api.backup.BackupEstimates

/** A conversation (thread) held in a backup, as the backup screens list it. */
typealias ThreadInfo = BackupEstimates.ThreadInfo
