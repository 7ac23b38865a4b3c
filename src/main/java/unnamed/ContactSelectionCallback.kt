package unnamed

/** Told when the user picks contacts in a contact list. Every callback does nothing unless overridden. */
interface ContactSelectionCallback {

    /** The user clicked [contactPoint]; returns whether the click was consumed. */
    fun onContactClicked(contactPoint: ContactPoint): Boolean = false

    /** The user selected [contactPoint]. */
    fun onContactPointSelected(contactPoint: ContactPoint) {}

    /** The user toggled the selection of [contactPoint], at [index] of the list. */
    fun toggleContact(index: Int, contactPoint: ContactPoint) {}
}
