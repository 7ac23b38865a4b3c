package unnamed

import com.dortatra.wcl.URI
import java.io.Serializable

/**
 * What a contact picker offers and how: the action, the content and services, the texts, the
 * kinds of entries listed, selection limits and the contacts and groups preselected, left out
 * or disabled.
 */
class ContactPickerConfig : Serializable {
    @JvmField var mode: ContactPickerMode = ContactPickerMode.PICK_CONTACT_POINT
    @JvmField var contentType: ShareContentType = ShareContentType.MESSAGE
    @JvmField var technologies: ArrayList<ServiceTechnology> = ArrayList()
    /** 1 single, 2 multiple selection. */
    @JvmField var selectionType = 1
    @JvmField var titleRes = 0
    @JvmField var title: String? = null
    @JvmField var subtitle: String? = null
    @JvmField var subtitleRes = 0
    @JvmField var minSelection = 1
    @JvmField var maxSelection = -1
    @JvmField var showGroups = false
    @JvmField var showContacts = true
    @JvmField var showOwnNumber = false
    @JvmField var showBroadcast = false
    @JvmField var showChatbots = false
    @JvmField var showRecents = false
    @JvmField var singleSelection = false
    @JvmField var emptyStateRes = 0
    @JvmField var rcsOnly = false
    @JvmField var excludedContacts: ArrayList<URI> = ArrayList()
    @JvmField var selectedContacts: ArrayList<URI> = ArrayList()
    @JvmField var excludedGroups: ArrayList<URI> = ArrayList()
    @JvmField var selectedGroups: ArrayList<URI> = ArrayList()
    @JvmField var disabledGroups: ArrayList<URI> = ArrayList()
    @JvmField var filterMode: ContactFilterMode = ContactFilterMode.NONE
    @JvmField var allowEmpty = false

    /**
     * The same picker described as [ContactOptions] (the form the contact picker screen reads):
     * the action, services, texts, selection limits and the preselected and excluded addresses.
     */
    fun toContactOptions(): ContactOptions {
        val options = ContactOptions()
        options.actionType = mode
        options.contacts = ArrayList(technologies)
        options.titleRes = titleRes
        options.title = title
        options.subtitle = subtitle
        options.selectionMode = selectionType
        options.minSelected = minSelection
        options.maxSelection = maxSelection
        options.maxSelected = maxSelection
        options.showGroups = showGroups
        options.showSelf = showOwnNumber
        options.showRecents = showRecents
        options.emptyTextRes = emptyStateRes
        options.allowEmpty = allowEmpty
        options.allowGroups = showGroups
        options.selectedPoints = selectedContacts.map { ContactUtils.toContactPoint(it) }
        options.preselectedPoints = options.selectedPoints
        options.preselectedCount = selectedContacts.size
        options.excludedPoints = excludedContacts.map { ContactUtils.toContactPoint(it) }
        return options
    }
}
