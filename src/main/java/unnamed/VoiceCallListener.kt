package unnamed

/**
 * Told when the default voice call number of a contact changed.
 */
interface VoiceCallListener {
    /** The default number of the contact [contactId] changed. */
    fun onVoiceCallNumberChanged(contactId: Long)
}
