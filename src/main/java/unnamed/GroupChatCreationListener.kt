package unnamed

/** Told how creating a group chat ([GroupChatCreator]) ended. */
interface GroupChatCreationListener {
    /** The group chat was created ([group]; null when the service did not return it). */
    fun onGroupChatCreated(group: CallGroup?)

    /** The creation was cancelled (no participants, or the user backed out). */
    fun onGroupChatCreationCanceled()
}
