package unnamed

/**
 * Receives an [action] picked for a contact, with the [sender] it was picked for.
 */
interface ContactActionListener<T> {
    fun onContactAction(action: Int, sender: T)
}
