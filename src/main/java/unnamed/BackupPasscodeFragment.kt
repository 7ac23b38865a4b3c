/*
 * Passcode screen for a backup file with two paths, chosen by a boolean argument. In verification
 * mode, BackupManager checks each entered passcode against the backup URI from the arguments, and
 * its asynchronous result decides whether the activity finishes with a restore intent. Three
 * counted wrong tries end the screen with no result. In configuration mode the passcode is typed
 * twice, and on a match it is returned as an extra in the activity result.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.ixvano.android.msg.R
import com.ixvano.android.msg.backup.BackupManager

/**
 * Asks for a backup passcode, allowing maxAttempts wrong tries; in configuration mode sets up a new
 * one, typed twice, handed back as the result.
 */
class BackupPasscodeFragment : BasePasscodeFragment() {

    /**
     * Counts only wrong tries routed through onWrongPasscode; configuration-mode mismatches call
     * the base method directly and are not counted.
     */
    var wrongAttempts: Int = 0
    val maxAttempts: Int = 3
    val fileUriLazy: Lazy<Uri>

    /** The passcode typed first in configuration mode, waiting for its confirmation. */
    var firstPasscode: String? = null

    override fun getWrongPasscodeMessage(): Int =
        if (isCreationMode()) R.string.change_passcode_mismatch else R.string.app_passcode_authentication_wrong_pass
    override fun getEnterPasscodeMessage(): Int =
        if (isCreationMode()) R.string.change_passcode_enter_new else R.string.backup_passcode_enter_your_passcode
    override fun onPasscodeViewReady() {
    }
    override fun isCreationMode(): Boolean =
        arguments?.getBoolean("com.ixvano.android.msg.intent.extra.EXTRA_IS_BACKUP_PASSCODE_CONFIGURATION_MODE") == true
    /**
     * With maxAttempts 3, the first and second wrong tries get the base wrong-passcode handling.
     * The third reaches 3 >= 3 and finishes with an empty passcode, so no result intent is set.
     */
    override fun onWrongPasscode() {
        wrongAttempts++
        if (wrongAttempts >= maxAttempts) {
            finishWithPasscode("")
        } else {
            super.onWrongPasscode()
        }
    }

    init {
        // Reading is deferred until first use; both non-null assertions throw if the arguments or
        // the backup URI extra are missing.
        fileUriLazy = lazy { arguments!!.getParcelable<Uri>("com.ixvano.android.msg.intent.extra.EXTRA_BACKUP_URI")!! }
        logTag = "BackupPasscodeAuthenticationFragment"
    }

    override fun onPasscodeEntered(passcode: String) {
        if (isCreationMode()) {
            definePasscode(passcode)
            return
        }
        val uri = fileUriLazy.value
        // Result codes: 0 posts an InitCameraTask with id 0 to the UI thread, 1 finishes with this
        // passcode, 2 reports an exception and then also finishes with it, and any other code does
        // nothing.
        BackupManager.instance.verifyPasscode(object : PasscodeCheckCallback {
            override fun onResult(error: Int) {
                when (error) {
                    0 -> {
                        postOnUi(InitCameraTask(this@BackupPasscodeFragment, 0))
                    }
                    1 -> {
                        finishWithPasscode(passcode)
                    }
                    2 -> {
                        AppLog.reportException(RuntimeException("This backup was not invalid before"))
                        finishWithPasscode(passcode)
                    }
                    else -> {

                    }
                }
            }
        }, uri, passcode)
    }

    /** Configuration mode: the first passcode is asked again; when both match it is the result. */
    fun definePasscode(passcode: String) {
        val first = firstPasscode
        // First entry: keep it, clear the field and prompt for confirmation.
        if (first == null) {
            firstPasscode = passcode
            binding.passcode.text = null
            binding.message.setText(R.string.change_passcode_confirm)
        } else if (first != passcode) {
            // A mismatch discards the first entry, so the user must type both again.
            firstPasscode = null
            super.onWrongPasscode()
        } else {
            requireActivity().setResult(Activity.RESULT_OK, Intent().putExtra(
                "com.ixvano.android.msgintent.extra.EXTRA_BACKUP_PASSCODE_CONFIGURATION_DEFINED_PASSCODE", passcode))
            requireActivity().finish()
        }
    }

    fun finishWithPasscode(passcode: String) {
        // An empty passcode hands back no backup to open and only finishes the activity.
        if (passcode.isNotEmpty()) {
            val ed = AppBackupProvider.intentFactory()
            val context = getContext()!!
            val uri = fileUriLazy.value
            // The factory builds the restore intent from the backup URI and the passcode; the
            // non-null assertions throw if the fragment is detached.
            getActivity()!!.setResult(Activity.RESULT_OK, ed.createRestoreIntent(context, uri, passcode))
        }
        getActivity()!!.finish()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding.toolbar.setTitle(R.string.backup_chats_backup_protection_title)
        binding.toolbar.setAction(
            0,
            SwitchingClickListener(
                this,
                0
            )
        )
    }


}
