package unnamed

/** Run after the contacts under the dialer changed: the dialer buttons are updated for them. */
class ContactsAdapterListener(private val fragment: CallsDialerFragment) : Runnable {

    override fun run() {
        if (ActivityStateChecker.isFragmentValid(fragment)) {
            fragment.updateDialerButtons()
        }
    }
}
