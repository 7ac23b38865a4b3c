package unnamed

/**
 * The session of a chat screen: the technology its messages go through ([tech]) and the SIM they
 * leave from ([sim], -1 for the default one).
 */
open class BaseSession {

    /** The technology the chat sends with (SMS until the session works it out). */
    @JvmField
    var tech: ChatTech = TechPreference(TechPreference.TYPE_XMS, TechPreference.SUBTYPE_SMS)

    /** The technologies the chat can use, best first; [tech] is the one chosen among them. */
    @JvmField
    var techPreferences: List<TechPreference> = emptyList()

    /** The SIM slot messages leave from; -1 for the default one. */
    @JvmField
    var sim: Int = -1

    // The composer side of the session: the screens drive their input form through it.

    /** The composer's input bar; the screen binds its input form to it ([ChatInputBar.form]). */
    @JvmField
    val inputBar: ChatInputBar = ChatInputBar()

    /** Handles the location actions the screen is opened with. */
    @JvmField
    val locationController: ChatLocationController = ChatLocationController()

    /** The SIM slot the composer sends from; the same as [sim] (-1 leaves the choice open). */
    var simSlotId: Int
        get() = sim
        set(value) {
            sim = value
            inputBar.form?.simSlot = value
        }

    /** The conversation the composer sends to, set with [setConversation]. */
    var composerConversation: com.dortatra.wcl.ConversationId? = null
        private set

    /** The participants the composer sends to, set with [setConversation]. */
    var composerParticipants: List<com.dortatra.wcl.URI> = emptyList()
        private set

    /** The group the composer sends to, set with [setConversation], or null. */
    var composerGroup: CallGroup? = null
        private set

    /** The screen told of the composer's events, set with [setListener]; null for none. */
    var composerListener: Any? = null
        private set

    /**
     * Points the composer at a group [conversation] with [participants] (and its [group] info);
     * [settings] are the screen's arguments (the thread id is read from them). The bound input
     * form gets the participants at once.
     */
    fun setConversation(
        conversation: com.dortatra.wcl.ConversationId?,
        settings: android.os.Bundle?,
        participants: List<com.dortatra.wcl.URI>?,
        group: CallGroup?,
    ) {
        composerConversation = conversation
        composerParticipants = participants?.let { ArrayList(it) } ?: emptyList()
        composerGroup = group
        val threadId = settings?.getLong(GroupChatSession.EXTRA_THREAD_ID, 0L) ?: 0L
        inputBar.form?.updateParticipants(conversation, threadId, composerParticipants, group)
    }

    /** Sets the screen told of the composer's events. */
    fun setListener(listener: Any?) {
        composerListener = listener
    }

    /** The attach button of the bound input form, or null while none is shown. */
    val attachButton: android.view.View?
        get() = inputBar.form?.view?.let { inputBar.form?.attachButton }

    /** The send button of the bound input form, or null while none is shown. */
    val sendButton: android.view.View?
        get() = inputBar.form?.view?.findViewById(com.ixvano.android.msg.R.id.chat_input_form_send)
}
