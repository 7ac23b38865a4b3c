package unnamed

/** Gets the result of the check of a local backup picked in the backup list screen, under the name some callers use. */
typealias RestoreValidityCallback = BackupCheckCallback
