package unnamed

/** A backup transfer that goes on, under the name the backup download takes it. */
typealias TransferData = BackupTransferData
