package unnamed

import android.os.Bundle
import com.dortatra.wcl.URI

/**
 * Which technology the messages of a one-to-one chat's details go through: the technologies the
 * chat with [chatUri] can use now (RCS chat while the peer can chat; SMS and MMS while the phone
 * can send them) and the one the user prefers ([preferXms], [preferChat]), kept across
 * recreation ([saveState]). [currentState] is the technology in use: the preferred one when it is
 * available, otherwise the best available.
 */
class SingleChatTechSwitchController(savedInstanceState: Bundle?, @JvmField val chatUri: URI?) :
    TechSwitchController(savedInstanceState, chatUri) {

    /** The preferred technology type ([TechPreference.TYPE_RCS] or [TechPreference.TYPE_XMS]); 0 for none. */
    private var preferredType: Int = savedInstanceState?.getInt(KEY_PREFERRED_TECH, 0) ?: 0

    /** The screen told of changes while registered, or null. */
    @Volatile
    private var listener: ChatStateListener? = null

    /** The technologies the chat can use now. */
    fun getAvailableTechs(): List<TechPreference> {
        val techs = ArrayList<TechPreference>()
        if (ChatPeerUtils.supportsChat(chatUri)) {
            techs.add(TechPreference(TechPreference.TYPE_RCS, 0))
        }
        if (ChatPeerUtils.getSmsMode() == 1 && !ContactUtils.isGroupUri(chatUri)) {
            techs.add(TechPreference(TechPreference.TYPE_XMS, TechPreference.SUBTYPE_SMS))
            techs.add(TechPreference(TechPreference.TYPE_XMS, TechPreference.SUBTYPE_MMS))
        }
        return techs
    }

    /** The technology in use: the preferred one when available, otherwise the best available. */
    val currentState: TechPreference
        get() {
            // A chat latched to SMS ([SmsLatchingController]) prefers SMS/MMS while the user prefers none.
            val latched = chatUri != null && SmsLatchingController.instance.isCancelable(chatUri)
            val type = if (preferredType == 0 && latched) TechPreference.TYPE_XMS else preferredType
            val preferred = if (type == 0) null else TechPreference(type, 0)
            return FileTransferTechUtils.resolveTech(getAvailableTechs(), preferred)
        }

    /** Whether a technology of [type] can be used now. */
    fun isTechAvailable(type: Int): Boolean = getAvailableTechs().any { it.type == type }

    /** Whether the technology [type] with [subtype] can be used now. */
    fun isTechAvailable(type: Int, subtype: Int): Boolean =
        getAvailableTechs().any { it.type == type && it.subtype == subtype }

    /** The preferred technology type; [TechPreference.TYPE_XMS] once the user prefers SMS/MMS. */
    fun getPreferredTech(): Int = preferredType

    /** The user prefers SMS/MMS. */
    fun preferXms() {
        preferredType = TechPreference.TYPE_XMS
    }

    /** The user prefers RCS chat. */
    fun preferChat() {
        preferredType = TechPreference.TYPE_RCS
    }

    /** Registers the screen [listener] (one at a time); it is told the technologies available now. */
    fun register(listener: ChatStateListener) {
        this.listener = listener
        listener.onSettingsListUpdated(java.util.concurrent.CopyOnWriteArrayList(getAvailableTechs()))
    }

    /** Unregisters the screen. */
    fun unregister() {
        listener = null
    }

    // ----- the composer side: the session of the one-to-one chat screen (SingleChatFragment) -----

    /** The technology type the message being written forces ([setTech]); 0 for none. */
    private var forcedType: Int = 0

    /** Set while [notifyChanged] tells the screen, so the screen's refresh does not come back here. */
    private var notifying = false

    /** The MMS preference of the chat: 1 prefers MMS, 0 does not. */
    @JvmField
    var mmsPreferred: Int = MessagingTechs.getDefaultMmsPreference()

    /** Whether the user changed [mmsPreferred] during this chat. */
    @JvmField
    var mmsPreferenceChanged: Boolean = false

    /** The SMS latching option of the peer: 1 latched to SMS, 0 not latched, 2 waiting for the user. */
    @JvmField
    var latchingOption: Int = 0

    /** Whether the user decided the latching option. */
    @JvmField
    var latchingByUser: Boolean = false

    /** The technology the chat's messages go through now ([applyTech]). */
    @JvmField
    var messagingTech: TechPreference = TechPreference.NONE

    /** What the input form writes for now ([applyTech]). */
    @JvmField
    var inputTech: InputTech = InputTech(TechPreference.TYPE_NONE, mmsPreferred)

    /** The screen told when the technology changed, or null. */
    @JvmField
    var presenter: BaseChatFragment? = null

    init {
        applyTech()
    }

    /** Makes the message being written go through the technology [type] while it can; see [applyTech]. */
    fun setTech(type: Int) {
        forcedType = type
        applyTech()
    }

    /** Forgets the technology forced by the message being written and the user's preference. */
    fun resetTech() {
        forcedType = 0
        preferredType = 0
    }

    /** The user switched the chat to SMS/MMS. */
    fun switchToXms() {
        preferXms()
        applyTech()
    }

    /** Works the technology out again when the one in use is of [type] and can no longer be used. */
    fun checkTech(type: Int) {
        if (messagingTech.type == type && !isTechAvailable(type)) {
            applyTech()
        }
    }

    /**
     * The user chose the SMS latching [mode] for the peer: 1 latches the chat to SMS/MMS, 0 does not.
     * The latching controller takes the answer; the screen hears of the latching from it.
     */
    fun setLatchingMode(mode: Int) {
        latchingOption = mode
        latchingByUser = true
        chatUri?.let { SmsLatchingController.instance.onProgress(it, mode) }
    }

    /**
     * Works out the technology in use ([messagingTech]): the one the message being written forces
     * when it can be used, otherwise [currentState]; SMS turns into MMS while MMS is preferred.
     * Then the screen is told ([notifyChanged]).
     */
    fun applyTech() {
        var resolved = if (forcedType != 0 && isTechAvailable(forcedType)) {
            TechPreference(forcedType, TechPreference.SUBTYPE_SMS)
        } else {
            currentState
        }
        if (resolved.type == TechPreference.TYPE_XMS && mmsPreferred == 1) {
            resolved = TechPreference(TechPreference.TYPE_XMS, TechPreference.SUBTYPE_MMS)
        }
        messagingTech = resolved
        tech = resolved
        val inputType = if (resolved.type == TechPreference.TYPE_XMS && resolved.subtype == TechPreference.SUBTYPE_MMS) {
            InputTech.TYPE_MMS
        } else {
            resolved.type
        }
        inputTech = InputTech(inputType, mmsPreferred)
        notifyChanged()
    }

    /** Tells the screen ([presenter]) that the technology or the MMS preference changed. */
    fun notifyChanged() {
        val screen = presenter ?: return
        if (notifying || !screen.isAdded) {
            return
        }
        notifying = true
        try {
            screen.refreshSendState()
        } finally {
            notifying = false
        }
    }

    /** Keeps the preferred technology in [outState]. */
    fun saveState(outState: Bundle) {
        outState.putInt(KEY_PREFERRED_TECH, preferredType)
    }

    companion object {
        private const val KEY_PREFERRED_TECH = "SingleChatTechSwitchController.PREFERRED_TECH"
    }
}
