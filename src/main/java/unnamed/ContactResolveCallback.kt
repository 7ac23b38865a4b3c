package unnamed

/** The contact asked for was loaded: runs [callback] with it. */
class ContactResolveCallback(
    private val receiver: GenericContactListActionReceiver,
    private val callback: GenericContactListActionReceiver.ContactCallback
) : ContactLoadCallback {
    override fun onContactLoaded(contact: Contact?) {
        callback.contact = contact
        callback.run()
    }
}
