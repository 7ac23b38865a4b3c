package unnamed

import com.dortatra.wcl.api.backup.BackupEstimates

/** A conversation (thread) held in a backup, as the backup screens list it. */
typealias ThreadInfo = BackupEstimates.ThreadInfo

/** A thread of a backup with the counts of what it holds (messages, files, calls). */
typealias ThreadBackupInfo = BackupEstimates.ThreadInfo
