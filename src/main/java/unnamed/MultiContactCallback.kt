package unnamed

/** A contact picked in a multiple selection: inserted at the [position] it was tapped from. */
class MultiContactCallback(private val receiver: GenericContactListActionReceiver, private val position: Int) :
    GenericContactListActionReceiver.ContactCallback() {
    override fun onContactResolved(contact: Contact?) {
        if (contact == null) {
            Logger.error("GenericContactListActionReceiver", "startMultiContactAction", "Contact does not exist")
            return
        }
        receiver.contactPointHandler.onGroupInserted(position, contact)
    }
}
