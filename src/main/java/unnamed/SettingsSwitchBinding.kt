/*
 * Holds the views of one inflated restore layout, each found by id once when the binding is built.
 * The constructor is private, so inflate is the only way to create a binding.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.TextView
import com.ixvano.android.msg.R
import com.ixvano.android.msg.components.toolbar.CustomToolbar

/** The views of the restore screen (R.layout.k2_restore_fragment): its rows and switches. */
class SettingsSwitchBinding private constructor(val root: View) {

    /**
     * Each view is looked up in a property initializer during construction. Because the types are
     * non-null, a missing id throws at that point rather than later.
     */
    val toolbar: CustomToolbar = root.findViewById(R.id.toolbar)

    val allHistoryRow: View = root.findViewById(R.id.k2_all_history_row)

    val allHistoryRadio: RadioButton = root.findViewById(R.id.k2_all_history_radio)

    val allHistorySubtitle: TextView = root.findViewById(R.id.k2_all_history_subtitle)

    val selectChatsRow: View = root.findViewById(R.id.k2_select_chats_row)

    val selectChatsRadio: RadioButton = root.findViewById(R.id.k2_select_chats_radio)

    val selectChatsSubtitle: TextView = root.findViewById(R.id.k2_select_chats_subtitle)

    val headerSeparator: View = root.findViewById(R.id.k2_header_separator)

    val includeSpamRow: View = root.findViewById(R.id.k2_include_spam_row)

    val includeSpamSwitch: CompoundButton = root.findViewById(R.id.k2_include_spam_switch)

    val spamSeparator: View = root.findViewById(R.id.k2_spam_separator)

    /** The screen's switch: the include spam switch. */
    val switchButton: CompoundButton
        get() = includeSpamSwitch

    /**
     * When attachToParent is true and parent is non-null, LayoutInflater returns the parent
     * itself. root is then the parent, and the ids are looked up among all of its descendants.
     */
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SettingsSwitchBinding =
            SettingsSwitchBinding(inflater.inflate(R.layout.k2_restore_fragment, parent, attachToParent))
    }
}
