package unnamed

/** What may be done with each kind of conversation ([ConversationTypes]). */
object ConversationRules {

    /** Whether conversations of this kind can't be deleted: the user's own notes. */
    @JvmStatic
    fun isProtected(type: Int): Boolean = type == ConversationTypes.SELF
}
