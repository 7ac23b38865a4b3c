package unnamed

/** A contact picked in a single selection: the contact is handed to the list's listener. */
class SingleContactCallback(private val receiver: GenericContactListActionReceiver) :
    GenericContactListActionReceiver.ContactCallback() {
    override fun onContactResolved(contact: Contact?) {
        if (contact == null) {
            Logger.error("GenericContactListActionReceiver", "startContactAction", "Contact does not exist")
            return
        }
        receiver.contactPointHandler.onGroupAdded(contact)
    }
}
