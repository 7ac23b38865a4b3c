package unnamed

import com.dortatra.wcl.URI

/**
 * Lets a message composer's subclass hand recipients to the composer ([ChatComposerFragment]):
 * the recipients given ([onRecipientsChanged]) are added to its recipients field, and the field is
 * shown or hidden again when asked ([refresh]).
 */
class ChipListener(private val fragment: ChatComposerFragment) {

    /** Adds [recipients] (none when null) to the composer's recipients field; [refresh] updates the field. */
    fun onRecipientsChanged(recipients: List<URI>?, refresh: Boolean) {
        val input = fragment.chipInput
        if (input != null && !recipients.isNullOrEmpty()) {
            input.addRecipients(ArrayList(recipients))
        }
        if (refresh && fragment.isAdded) {
            fragment.updateChipInputVisibility()
        }
    }

    /** Same as [onRecipientsChanged]. */
    fun update(recipients: List<URI>?, refresh: Boolean) = onRecipientsChanged(recipients, refresh)
}
