package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.ixvano.android.msg.R
import com.ixvano.android.msg.components.toolbar.CustomToolbar

/**
 * Base of the passcode screens: a toolbar, a message and a passcode field. The passcode typed
 * (done on the keyboard) goes to [onPasscodeEntered]; a subclass names the messages shown.
 */
abstract class BasePasscodeFragment : WmcBaseFragment() {

    lateinit var binding: PasscodeBinding

    abstract fun getWrongPasscodeMessage(): Int

    abstract fun getEnterPasscodeMessage(): Int

    /** The views are ready. */
    abstract fun onPasscodeViewReady()

    /** Whether a new passcode is being set up rather than asked for. */
    abstract fun isCreationMode(): Boolean

    abstract fun onPasscodeEntered(passcode: String)

    /** The passcode was wrong: the field is cleared and the wrong passcode message shown. */
    open fun onWrongPasscode() {
        binding.passcode.text = null
        binding.message.setText(getWrongPasscodeMessage())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PasscodeBinding(inflater.inflate(R.layout.passcode_fragment, container, false))
        binding.message.setText(getEnterPasscodeMessage())
        binding.passcode.setOnEditorActionListener { view, _, _ ->
            onPasscodeEntered(view.text.toString())
            true
        }
        onPasscodeViewReady()
        return binding.root
    }

    /** The views of `passcode_fragment`. */
    class PasscodeBinding(val root: View) {
        val toolbar: CustomToolbar = root.findViewById(R.id.toolbar)
        val message: TextView = root.findViewById(R.id.passcode_message)
        val passcode: EditText = root.findViewById(R.id.passcode_input)
    }
}
