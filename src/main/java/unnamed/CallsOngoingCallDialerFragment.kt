package unnamed

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixvano.android.msg.R

/**
 * The dialer shown during a call: a keypad whose digits add up in the number field
 * ([R.id.iv_phone_number]), first filled with the argument "dialer_number". The sheet that shows it
 * hands the digits back to the call screen when it closes.
 */
class CallsOngoingCallDialerFragment : Fragment() {

    private var numberView: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        val number = TextView(context)
        number.id = R.id.iv_phone_number
        number.gravity = Gravity.CENTER
        number.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28f)
        number.text = savedInstanceState?.getString(STATE_NUMBER) ?: arguments?.getString(ARG_NUMBER) ?: ""
        numberView = number
        layout.addView(number, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val keypad = GridLayout(context)
        keypad.columnCount = 3
        for (key in KEYS) {
            val button = Button(context)
            button.text = key
            button.setOnClickListener { numberView?.append(key) }
            keypad.addView(button)
        }
        layout.addView(keypad, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .apply { gravity = Gravity.CENTER_HORIZONTAL })
        return layout
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(STATE_NUMBER, numberView?.text?.toString())
    }

    override fun onDestroyView() {
        numberView = null
        super.onDestroyView()
    }

    companion object {
        private const val ARG_NUMBER = "dialer_number"
        private const val STATE_NUMBER = "dialer_number_typed"
        private val KEYS = listOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "*", "0", "#")
    }
}
