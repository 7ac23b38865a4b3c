/*
 * Runs the platform biometric prompt while the fragment is resumed and shows its state in a single
 * text view. onResume starts authenticate and onPause cancels it. The cancellation field both
 * marks a prompt in progress and tells a stale error apart from a current one. onEnded clears that
 * field and records a failure for updateState. On success it hands the result to a parent
 * ActionOwnerHost. Tapping the text starts a new prompt.
 */
package unnamed

import android.hardware.biometrics.BiometricPrompt
import android.os.Build
import android.os.Bundle
import android.os.CancellationSignal
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixvano.android.msg.R

/**
 * Asks the user to confirm with a fingerprint (the device's biometric prompt). Success is sent as
 * the result [RESULT_AUTHENTICATED] of the overlay sheet that shows it, which then closes; a failure
 * is shown in the sheet, where the user can try again.
 */
class FingerprintFragment : Fragment() {

    private var statusView: TextView? = null
    private var cancellation: CancellationSignal? = null
    /**
     * Set by onEnded; it keeps the failure text until a later prompt succeeds.
     */
    private var failed = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val status = TextView(inflater.context)
        status.gravity = Gravity.CENTER
        val padding = (24 * resources.displayMetrics.density).toInt()
        status.setPadding(padding, padding, padding, padding)
        status.setOnClickListener { authenticate() }
        statusView = status
        // A view recreated after a failure shows the failure text at once.
        updateState()
        return status
    }

    override fun onResume() {
        super.onResume()
        authenticate()
    }

    override fun onPause() {
        cancellation?.cancel()
        cancellation = null
        super.onPause()
    }

    /** Shows where the confirmation stands: waiting for the finger, or failed. */
    fun updateState() {
        statusView?.setText(if (failed) R.string.fingerprint_failed else R.string.fingerprint_prompt)
    }

    private fun authenticate() {
        val activity = activity ?: return
        // The prompt needs Android 9 or later. A non-null signal means a prompt is already
        // running, so a resume or tap does not start a second one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || cancellation != null) {
            return
        }
        val signal = CancellationSignal()
        cancellation = signal
        BiometricPrompt.Builder(activity)
            .setTitle(getString(R.string.fingerprint_prompt))
            .setNegativeButton(getString(android.R.string.cancel), activity.mainExecutor) { _, _ -> onEnded(false) }
            .build()
            .authenticate(signal, activity.mainExecutor, object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult?) = onEnded(true)

                override fun onAuthenticationError(errorCode: Int, errString: CharSequence?) {
                    // onPause clears the field after cancelling, so the error that the cancelled
                    // prompt then reports no longer matches and does not end anything.
                    if (cancellation === signal) onEnded(false)
                }
            })
    }

    private fun onEnded(success: Boolean) {
        cancellation = null
        failed = !success
        updateState()
        if (success) {
            (parentFragment as? ActionOwnerHost<*, *>)?.sendResult(null, RESULT_AUTHENTICATED, true)
        }
    }

    companion object {
        const val RESULT_AUTHENTICATED = "com.ixvano.android.msg.FINGERPRINT_AUTHENTICATED"
    }
}
