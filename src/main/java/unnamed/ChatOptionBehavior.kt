package unnamed

import androidx.fragment.app.Fragment
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ConversationId
import com.ixvano.android.msg.R
import com.ixvano.android.msg.peers.PeerSettingsManager

/**
 * The behaviour of a per-chat on/off option of a chat's details (read receipts, typing
 * notifications): one of [OPTION_DEFAULT] (follow the global setting), [OPTION_ON] or
 * [OPTION_OFF], kept in the conversation's peer settings under [keyPrefix] without its trailing '_'.
 */
open class ChatOptionBehavior(
    @JvmField val keyPrefix: String,
    @JvmField val conversationId: ConversationId,
) : ListSettingItem.ListCallback() {

    private val key: String
        get() = keyPrefix.removeSuffix("_")

    private val settings: PeerSettingsImpl
        get() = PeerSettingsManager.getInstance() as PeerSettingsImpl

    /** The option chosen for the chat: [OPTION_DEFAULT] while none is. */
    fun getOption(): Int = settings.getValue(conversationId.id, key)?.toIntOrNull() ?: OPTION_DEFAULT

    override fun getValue(): Any? = getOption()

    override fun getLabel(value: Any): CharSequence {
        val context = COMLibApp.getContext()
        return when (value) {
            OPTION_ON -> context.getString(R.string.k4_option_on)
            OPTION_OFF -> context.getString(R.string.k4_option_off)
            else -> context.getString(R.string.k4_option_default)
        }
    }

    override fun getSummaryText(setting: BaseSetting): CharSequence? = getLabel(getOption())

    override fun onValueChanged(fragment: Fragment, value: Any) {
        val option = value as? Int ?: return
        settings.setValue(conversationId.id, key, if (option == OPTION_DEFAULT) null else option.toString())
    }

    /** Whether the option is on for the chat, [globalValue] standing for [OPTION_DEFAULT]. */
    fun isEnabled(globalValue: Boolean): Boolean = when (getOption()) {
        OPTION_ON -> true
        OPTION_OFF -> false
        else -> globalValue
    }

    companion object {
        const val OPTION_DEFAULT = 0
        const val OPTION_ON = 1
        const val OPTION_OFF = 2
    }
}
