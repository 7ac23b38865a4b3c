package unnamed

/**
 * A screen of a contact's details that can mark the contact as favourite: [starredUpdatePending]
 * is set while a change is asked for, and [onStarredChanged] shows the new state.
 */
abstract class ContactDetailsFragment : WmcBaseFragment() {

    /** The contact shown. */
    lateinit var contact: Contact

    /** Whether a change of the favourite state is being made. */
    @JvmField
    var starredUpdatePending: Boolean = false

    /** Shows the contact's new favourite state [starred]. */
    abstract fun onStarredChanged(starred: Boolean)
}
