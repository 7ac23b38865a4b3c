package unnamed

import androidx.fragment.app.Fragment
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ConversationId
import com.ixvano.android.msg.R

/**
 * The behaviour of the message revocation option of a one-to-one chat's details: one of -1 (the
 * default), 0 (off), 1 (on) or 2 (ask each time), kept in the user's preferences under
 * [keyPrefix] and the conversation's key; a change is passed to [callback]. Not [enabled] chats
 * keep the default.
 */
open class RevokeTextAction(
    @JvmField val conversation: ConversationId,
    @JvmField val callback: RevokeTextChangeCallback?,
    @JvmField val enabled: Boolean,
) : ListSetting.Behavior() {

    /** The prefix of the preference key. */
    protected open val keyPrefix: String = "revoke_text_option_"

    private val key: String
        get() = keyPrefix + conversation.id

    override fun getValue(): Any? = PreferenceStore.getInstance(true).getInt(key, DEFAULT)

    override fun getLabel(value: Any): CharSequence {
        val context = COMLibApp.getContext()
        return when (value) {
            0 -> context.getString(R.string.k4_option_off)
            1 -> context.getString(R.string.k4_option_on)
            2 -> context.getString(R.string.k4_option_ask)
            else -> context.getString(R.string.k4_option_default)
        }
    }

    override fun getSummaryText(setting: BaseSetting): CharSequence? = getLabel(getValue() ?: DEFAULT)

    override fun isAvailable(): Boolean = enabled

    override fun onValueChanged(fragment: Fragment, value: Any) {
        val option = value as? Int ?: return
        if (!enabled) {
            return
        }
        if (option == DEFAULT) {
            PreferenceStore.getInstance(true).remove(key)
        } else {
            PreferenceStore.getInstance(true).putInt(key, option)
        }
        callback?.onRevokeOptionChanged(option)
    }

    companion object {
        const val DEFAULT = -1
    }
}
