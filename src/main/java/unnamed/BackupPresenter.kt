package unnamed

/** The presenter of the backup screen: follows the running backup's progress. */
typealias BackupPresenter = BaseRestoreHandler
