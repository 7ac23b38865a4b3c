package unnamed

/**
 * The address book task that adds or updates a contact: it is finished once the contact's pairing
 * record is inserted (see [TaskRunnable8]).
 */
abstract class AddOrUpdateContactTask(handler: TaskFinishedHandler, retryInfo: RetryInfo?) :
    FinishableTask(handler, retryInfo) {
    override val taskName: String = "AndroidWithNabAddressBookEventAddOrUpdateContactTask"
}
