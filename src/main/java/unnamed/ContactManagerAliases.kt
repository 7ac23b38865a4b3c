package unnamed

// The contact managers' names for the classes they share (Kotlin callers only).

/** Same as [ContactImportListener]. */
typealias ContactListener = ContactImportListener

/** Same as [ContactPhotoListener]: told when a contact's cached photo changes. */
typealias ContactSubscriber = ContactPhotoListener

/** Same as [ContactPhotoListener]. */
typealias PhotoSubscriber = ContactPhotoListener

/** Same as [ContactsChangeListener]: told when the address book changes. */
typealias ContactChangeSubscriber = ContactsChangeListener

/** Same as [ContactsChangeListener]. */
typealias AddressBookListener = ContactsChangeListener

/** Same as [ContactChangeObserver]: told when one contact changes. */
typealias SpecificContactListener = ContactChangeObserver

/** Same as [ContactNumber]: a phone number, the key of a contact in the cache. */
typealias ContactKey = ContactNumber

/** Same as [PhotoCallbackHolder]: gets a photo once it is loaded. */
typealias ContactPhotoCallback = PhotoCallbackHolder

/** Same as [PhotoCallbackHolder]. */
typealias PhotoFetchCallback = PhotoCallbackHolder

/** Same as [PhotoCallbackHolder]. */
typealias ContactCallbackAdapter = PhotoCallbackHolder

/** Same as [StateListener]: told when the contact manager's state changes. */
typealias ContactSubscription = StateListener

/** Same as [ContactUpdate]. */
typealias ContactSyncState = ContactUpdate

/** Same as [AddressBookEventsManager]. */
typealias NabAddressBookEvents = AddressBookEventsManager

/** Same as [FileStorePathUtils]. */
typealias FileStorePaths = FileStorePathUtils

/** Same as [StateChangedRunnable]. */
typealias ManagerActionRunnable = StateChangedRunnable

/** Same as [AddressBookEventsManager]. */
typealias NabAddressBookEventsManager = AddressBookEventsManager
