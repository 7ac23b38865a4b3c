package unnamed

/** Adds the e-mail row [contactItem] to a multiple selection again once its peer was unblocked. */
class MultiEmailRunnable(
    private val receiver: GenericContactListActionReceiver,
    private val contactItem: ContactItem,
    private val type: ServiceType,
    private val position: Int
) : Runnable {
    override fun run() {
        receiver.startMultiContactPointAction(contactItem, type, position)
    }
}
