package unnamed

/**
 * A screen that says whether it stays out of the backup passcode check (see
 * BaseActivity.isNotBackupPasscodeActivity).
 */
interface NotBackupPasscodeProvider {
    fun isNotBackupPasscodeActivity(): Boolean
}
