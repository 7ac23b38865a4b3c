package unnamed

import android.widget.TextView
import com.dortatra.wcl.Call
import com.dortatra.wcl.HistoryEntryCallGroup
import com.dortatra.wcl.URI
import com.ixvano.android.msg.calls.ui.CallsLogFragment
import com.witsoftware.wmc.lottiewrapper.components.WMCLottieImageView
import com.witsoftware.wmc.uicomponents.font.FontTextView

/**
 * A row of the calls log of [fragment]: a group of [groupSize] calls with the peer [peerUri], shown
 * by its last [call]; the kind of row binds its avatar, label, name and details.
 */
abstract class CallEntry(@JvmField var fragment: CallsLogFragment?) {
    @JvmField
    var tag = "CallEntry"

    lateinit var call: Call

    lateinit var peerUri: URI

    @JvmField
    var groupSize = 0

    /** Shows the next selection of the avatar without its animation. */
    @JvmField
    var suppressAnimation = false

    /** Takes the peer and the number of calls of [group] ([call] is its last call). */
    open fun bind(group: HistoryEntryCallGroup) {
        peerUri = call.peer
        groupSize = group.entries.size
    }

    abstract fun getEntryType(): Int

    abstract fun bindAvatar(view: WMCLottieImageView)

    abstract fun bindLabel(uri: URI?, view: TextView)

    abstract fun bindName(contact: Contact, text: FontTextView)

    abstract fun bindDetails(contact: Contact, view: FontTextView)
}

/** How the calls log shows its rows' avatars. */
class CallsLogUiConfig {
    val avatarConfig = AvatarConfig
}

/** The label shown by a peer: a chatbot's label (its own text, no colour of its own). */
object PeerLabelUtils {
    @JvmStatic
    fun getLabel(uri: URI?): String? = if (ChatbotUtils.isChatbot(uri)) ChatbotUtils.getChatbotInfo(uri!!, false)?.getLabel() else null

    /** The colour of the label of [uri]; 0 for none. */
    @JvmStatic
    fun getColor(uri: URI?): Int = 0
}

/** The name of a peer as shown: its [Params.contact]'s name, else its address book name or number. */
class DisplayNameResolver {
    class Params : ContactNameResolver.Params() {
        @JvmField
        var contact: Contact? = null
    }

    fun resolve(params: Params): CharSequence =
        params.contact?.displayName?.takeIf { it.isNotEmpty() } ?: ContactNames.resolve(params, "params", params)
}
