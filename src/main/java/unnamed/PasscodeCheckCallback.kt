package unnamed

/** Told the result of a backup passcode check ([com.ixvano.android.msg.backup.BackupManager.verifyPasscode]). */
interface PasscodeCheckCallback {
    /** 0: the passcode is wrong; 1: the backup opens with it; 2: the backup cannot be read. */
    fun onResult(error: Int)
}
