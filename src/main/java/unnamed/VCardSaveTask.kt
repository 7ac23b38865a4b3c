/*
 * Runnable that writes a VCard to the given path and then emits a VCardSaved event on the view
 * model's event flow, carrying the path returned by the save.
 */
package unnamed

import com.dortatra.wcl.vcard.VCard

class VCardSaveTask(
    @JvmField val contactListViewModel: ContactListViewModel,
    @JvmField val vCard: VCard,
    @JvmField val filePath: String
) : Runnable {

    override fun run() {
        val fullpathDestinationFile = VCardPropertyUtils.saveToFile(vCard, filePath)
        FlowEmitter.emit(
            contactListViewModel.eventFlow,
            ContactListViewModel.Event.VCardSaved(fullpathDestinationFile)
        )
    }
}
