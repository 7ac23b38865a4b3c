/*
 * Routes taps on contact list items to the flow that actionRequest selects: opening contacts,
 * chatbots or the own profile, updating blocked contacts, or picking contacts or contact points,
 * singly or several. Contact flows go through resolveContactThenRun, which runs a ContactCallback
 * at once or after ContactManager loads the contact. Contact-point flows report to
 * contactPointHandler or pass the work to UriActionRunner. actionRequest and contactPointHandler
 * must be assigned before any action arrives. handleContactAction refuses to run without a live
 * chatFragment.
 */
package unnamed

import android.content.Intent
import com.google.android.material.snackbar.Snackbar
import com.ixvano.android.msg.BaseActivity
import com.ixvano.android.msg.R
import com.ixvano.android.msg.analytics.AnalyticsManager
import com.ixvano.android.msg.blacklist.BlackListManager
import com.ixvano.android.msg.chatbots.picker.ChatbotPickerActivity
import com.ixvano.android.msg.contacts.ContactManager
import com.ixvano.android.msg.utils.ScreenUtils
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.report.ReportGenericData

class GenericContactListActionReceiver : ContactItemActionListener {
    /**
     * lateinit, so reading it before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var contactPointHandler: ItemEventListener
    /**
     * Supplies the actionType, limit, chatbotEntryMode and capability that steer every flow.
     */
    lateinit var actionRequest: ContactOptions
    @JvmField
    var chatFragment: WmcBaseFragment? = null

    companion object {
        private const val CLASS_TAG = "GenericContactListActionReceiver"
    }

    /**
     * Holds the resolved contact in a field, so the same object can be filled in and run later as
     * a plain Runnable. run is final and only forwards that field.
     */
    abstract class ContactCallback : Runnable {
        @JvmField
        var contact: Contact? = null

        final override fun run() {
            onContactResolved(contact)
        }

        abstract fun onContactResolved(contact: Contact?)
    }

    /**
     * A limit of 1 selects the single variants. Any other limit, e.g. 3, selects the multi
     * variants, which also receive position. Action types not listed are ignored.
     */
    override fun handleContactAction(contactItem: ContactItem, type: ServiceType, position: Int) {
        val fragment = chatFragment
        if (fragment == null || !ActivityStateChecker.isAlive(fragment)) return
        val isSingleSelection = actionRequest.limit == 1
        // Dispatch on the requested action type
        when (actionRequest.actionType) {
            ActionType.ADDRESS_BOOK -> startAddressBookAction(contactItem)
            ActionType.MANAGE_BLOCKED_CONTACTS -> startManageBlockedContactAction(contactItem)
            ActionType.PICK_CONTACT -> {
                if (isSingleSelection) {
                    startContactAction(contactItem)
                } else {
                    startMultiContactAction(contactItem, position)
                }
            }
            ActionType.PICK_CONTACT_POINT -> {
                if (isSingleSelection) {
                    startContactPointAction(contactItem, type)
                } else {
                    startMultiContactPointAction(contactItem, type, position)
                }
            }
            else -> {}
        }
    }

    override fun startAddressBookAction(contactItem: ContactItem) {
        val fragment = chatFragment
        if (contactItem is ChatbotEntryItem) {
            // Dispatches on the ordinal of chatbotEntryMode: 1 opens the chatbot store on a
            // configured tab and 2 opens the chatbot picker. Any other ordinal does nothing.
            // Chatbot entries never reach the contact code below.
            when (actionRequest.chatbotEntryMode.ordinal) {
                1 -> {
                    // An unexpected config value is logged, and tabTag keeps "BASE_CATALOGUE" as
                    // the extra.
                    val showIn = AppUtils.getEnumConfig(ChatbotShowInContactTab::class.java, "BASE_CATALOGUE", ChatbotShowInContactTab.BASE_CATALOGUE)
                    var tabTag = "BASE_CATALOGUE"
                    when (showIn) {
                        ChatbotShowInContactTab.BASE_CATALOGUE -> tabTag = "com.ixvano.android.msgSTORE_BASE_CATALOGUE_TAB_TAG"
                        ChatbotShowInContactTab.MY_BOTS -> tabTag = "com.ixvano.android.msgCHATBOT_STORE_MY_BOTS_TAB_TAG"
                        else -> Logger.logException(IllegalStateException("getChatbotShowInContactTabFromAppConfig. Unexpected value: $showIn"))
                    }
                    AppComponents.intentCreator()
                    val intent = IntentCreator.createChatbotStoreIntent(fragment!!.activity)
                    intent.putExtra("com.ixvano.android.msg.intent.action.ACTION_GO_TO_TAB", tabTag)
                    fragment.startActivity(intent)
                }
                2 -> {
                    AppComponents.intentCreator()
                    val intent = Intent(fragment!!.requireActivity(), ChatbotPickerActivity::class.java)
                    // The picker is asked to show as a dialog on large screens.
                    intent.putExtra(".intent.extra.EXTRA_SHOW_AS_DIALOG", ScreenUtils.isLargeScreen())
                    val activity = fragment.activity
                    // A start is not attempted when the activity is not alive. In that case, or
                    // when the start fails, the fallback task is queued to run once the fragment
                    // resumes.
                    if (!ActivityStateChecker.isActivityAlive(activity) || !AppUtils.startActivitySafely(activity, intent)) {
                        chatFragment?.runWhenResumed(ChatbotPickerFallbackTask(this))
                    }
                }
                else -> {}
            }
            return
        }
        if (contactItem !is ContactRecord) {
            Logger.error(CLASS_TAG, "startAddressBookAction", "Unexpected contact item")
            return
        }
        // The own profile skips contact resolution: it reports ux-my-profile-start with source
        // contacts-list and opens the profile screen.
        if (contactItem is MyProfileItem && contactItem.isMyProfile) {
            val data: ReportGenericData = ReportBuilder.buildEvent("ux-my-profile-start")
            data.addPayload("source", "contacts-list")
            AnalyticsManager.getInstance().report(data)
            AppComponents.intentCreator()
            fragment!!.startActivity(IntentCreator.createMyProfileIntent(fragment.activity))
            return
        }
        // Any other record is resolved and then opened by contact id; a missing contact is only
        // logged.
        resolveContactThenRun(contactItem as ContactRecord,
            object : ContactCallback() {
                override fun onContactResolved(contact: Contact?) {
                    if (contact == null) {
                        Logger.error(CLASS_TAG, "startAddressBookAction.doRun", "Contact does not exist")
                    } else {
                        ContactUtils.openContact(chatFragment!!.requireContext(), contact.id, true)
                    }
                }
            })
    }

    /**
     * Reports an event, opens a chat for the item's URI and finishes the hosting activity. It
     * needs a non-null chatFragment and a UriContactItem, and returns quietly when the fragment
     * has no activity.
     */
    override fun openChatFromContact(contactItem: ContactItem) {
        val data: ReportGenericData = ReportBuilder.build(1, "bots")
        AnalyticsManager.getInstance().report(data)
        val activity = chatFragment!!.activity as BaseActivity? ?: return
        val uri = (contactItem as UriContactItem).uri
        AppComponents.intentCreator()
        activity.startActivity(IntentCreator.createChatIntentWithFallback(activity, uri))
        activity.finish()
    }

    /**
     * Accepts only ContactEntryItem or displayable-contact items. A phone that is not RCS capable
     * under RCS, or any email under RCS, goes to onItemAdded and stops. A displayable contact uses
     * the current contact's first point. Example: an email entry with type RCS calls
     * onItemAdded(email) and never reaches pickContactPoint.
     */
    private fun startContactPointAction(contactItem: ContactItem, type: ServiceType) {
        var candidate: ContactPoint? = null
        val isContactEntry = contactItem is ContactEntryItem
        val hasCandidate = if (isContactEntry || IntentHelper.isDisplayableContact(contactItem)) true else {
            Logger.error(CLASS_TAG, "startContactPointAction", "Unexpected contact item type"); false }
        if (hasCandidate) {
            if (isContactEntry && (contactItem as ContactEntryItem).contactPoint is ContactNumber) {
                val phone = (contactItem as ContactEntryItem).contactPoint as ContactNumber
                candidate = phone
                if (type == ServiceType.RCS && !ContactUtils.isRcsCapable(phone)) {
                    contactPointHandler.onItemAdded(candidate)
                    return
                }
            } else if (isContactEntry && (contactItem as ContactEntryItem).contactPoint is EmailAddressEntry) {
                val email = (contactItem as ContactEntryItem).contactPoint as EmailAddressEntry
                candidate = email
                if (type == ServiceType.RCS) {
                    contactPointHandler.onItemAdded(candidate)
                    return
                }
            } else if (IntentHelper.isDisplayableContact(contactItem)) {
                val displayedContact = ContactUtils.getCurrentContact()
                if (displayedContact.contactPoints.size > 0) {
                    candidate = displayedContact.contactPoints.get(0)
                }
            }
            if (candidate == null) {
                Logger.error(CLASS_TAG, "startContactPointAction", "Contact point does not exist")
            } else {
                pickContactPoint(candidate)
            }
        }
    }

    /**
     * A point with no URI is ignored. tryRunAction gets the first chance; if it returns true,
     * nothing more happens. Otherwise, a file-transfer request with the flag off needs the URI to
     * pass capability filtering, and a null or empty result shows a snackbar and stops. Every
     * other case ends in onItemRemoved.
     */
    fun pickContactPoint(contactPoint: ContactPoint) {
        val uri = ContactAddressResolver.uriFromContactPoint(contactPoint)
        if (uri == null) {
            Logger.error(CLASS_TAG, "pickContactPoint", "Trying to pick an invalid contact point, ignoring..")
            return
        }
        val presentation = actionRequest.capability
        if (UriActionRunner.tryRunAction(PickContactPointRunnable(this, uri, contactPoint), uri)) {
            return
        }
        if (presentation == ActionType.FILE_TRANSFER && !FeatureFlags.isFileTransferEnabled()) {
            val contacts = ArrayList<URI>().apply { add(uri) }
            val supported = CapabilityUtils.filterSupportedContacts(contacts, true)
            if (supported == null || supported.isEmpty()) {
                Snackbar.make(chatFragment!!.view!!, R.string.unable_to_share_with_contact, Snackbar.LENGTH_SHORT).show()
                return
            }
        }
        contactPointHandler.onItemRemoved(contactPoint)
    }

    /**
     * Returns early for other item types, and for phones or emails without a URI. The checks run
     * in different orders: a phone is checked for being blocked before RCS, and an email for RCS
     * before being blocked. So a blocked email under RCS goes to onItemAdded, while a blocked
     * phone goes to runAction. Candidates that pass every check are inserted at position.
     */
    fun startMultiContactPointAction(contactItem: ContactItem, type: ServiceType, position: Int) {
        var candidate: ContactPoint? = null
        val isContactEntry = contactItem is ContactEntryItem
        if (!isContactEntry && !IntentHelper.isDisplayableContact(contactItem)) {
            Logger.error(CLASS_TAG, "startMultiContactPointAction", "Unexpected contact item type")
            return
        }
        if (isContactEntry && (contactItem as ContactEntryItem).contactPoint is ContactNumber) {
            val phone = (contactItem as ContactEntryItem).contactPoint as ContactNumber
            candidate = phone
            val uri = ContactAddressResolver.uriFromPhoneNumber(phone) ?: return
            if ((BlackListManager.getInstance() as BlackListManagerImpl).isBlocked(uri)) {
                UriActionRunner.runAction(CapabilityChangeHandler(this, uri, contactItem, type, position), uri)
                return
            }
            if (type == ServiceType.RCS && !ContactUtils.isRcsCapable(phone)) {
                contactPointHandler.onItemAdded(candidate)
                return
            }
        } else if (isContactEntry && (contactItem as ContactEntryItem).contactPoint is EmailAddressEntry) {
            val email = (contactItem as ContactEntryItem).contactPoint as EmailAddressEntry
            candidate = email
            val uri = ContactAddressResolver.uriFromEmailAddress(email) ?: return
            if (type == ServiceType.RCS) {
                contactPointHandler.onItemAdded(candidate)
                return
            }
            if ((BlackListManager.getInstance() as BlackListManagerImpl).isBlocked(uri)) {
                UriActionRunner.runAction(MultiEmailRunnable(this, contactItem, type, position), uri)
                return
            }
        } else if (IntentHelper.isDisplayableContact(contactItem)) {
            val displayedContact = ContactUtils.getCurrentContact()
            // A null current contact, or one without points, leaves candidate null, which is
            // logged below.
            candidate = if (displayedContact != null && displayedContact.contactPoints.size > 0) displayedContact.contactPoints.get(0) else null
        }
        if (candidate == null) {
            Logger.error(CLASS_TAG, "startMultiContactPointAction", "Contact Point does not exist")
        } else {
            contactPointHandler.onItemInserted(position, candidate)
        }
    }

    private fun startContactAction(contactItem: ContactItem) {
        if (contactItem !is ContactRecord) {
            Logger.error(CLASS_TAG, "startContactAction", "Unexpected contact item type")
            return
        }
        // Non-record items were logged and dropped above.
        resolveContactThenRun(contactItem, SingleContactCallback(this))
    }

    private fun startMultiContactAction(contactItem: ContactItem, position: Int) {
        if (contactItem !is ContactRecord) {
            Logger.error(CLASS_TAG, "startMultiContactAction", "Unexpected contact item type")
            return
        }
        resolveContactThenRun(contactItem, MultiContactCallback(this, position))
    }

    /**
     * A displayable item uses the currently shown contact; any other item is looked up by
     * contactId. A ContactLoadRequest is loaded through ContactManager with the callback wrapped
     * in ContactResolveCallback. Any other result, null included, is stored in the callback and
     * run at once on the calling thread.
     */
    fun resolveContactThenRun(contactItem: ContactRecord, callback: ContactCallback) {
        var resolvedContact: Contact? = null
        if (IntentHelper.isDisplayableContact(contactItem)) {
            resolvedContact = ContactUtils.getCurrentContact()
        } else {
            resolvedContact = ContactManager.getInstance().findContact(contactItem.contactId)
        }
        if (resolvedContact is ContactLoadRequest) {
            val request = resolvedContact as ContactLoadRequest
            ContactManager.getInstance().loadContact(request, ContactResolveCallback(this, callback))
        } else {
            callback.contact = resolvedContact
            callback.run()
        }
    }

    /**
     * Only blockable items that are currently blocked go on. The URI comes from a UriContactItem
     * or from a SessionProvider's session. With no URI, or on a mismatch, the item must be a
     * ContactRecord whose contact is found by id and updated.
     */
    private fun startManageBlockedContactAction(contactItem: ContactItem) {
        if (!(contactItem is BlockableContactItem && (contactItem as BlockableContactItem).isBlocked())) {
            Logger.info(CLASS_TAG, "startManageBlockedContactAction", "Ignoring since contact was not blocked")
            return
        }
        var uri: URI? = null
        uri = if (contactItem is UriContactItem) {
            contactItem.uri
        } else if (contactItem is SessionProvider) {
            ContactAddressResolver.uriFromContactPoint((contactItem as SessionProvider).getSession())
        } else null
        val updated: Boolean
        // The item is known to be blocked here, so this test amounts to the URI being on the
        // blacklist. Example: the URI is blacklisted, giving updateBlockedUri(null, uri, true).
        if (uri != null && (contactItem as BlockableContactItem).isBlocked() == (BlackListManager.getInstance() as BlackListManagerImpl).isBlocked(uri)) {
            updated = UriActionRunner.updateBlockedUri(null, uri, (BlackListManager.getInstance() as BlackListManagerImpl).isBlocked(uri))
        } else {
            val contact = ContactManager.getInstance().findContact((contactItem as ContactRecord).contactId)
            if (contact == null) {
                Logger.error(CLASS_TAG, "startManageBlockedContactAction", "Ignoring since item does not have any contact point or contact associated")
                return
            }
            updated = UriActionRunner.updateBlockedContact(contact)
        }
        // Reported only when the update call returns true.
        if (updated) {
            val data: ReportGenericData = ReportBuilder.create("manage-blocked-number")
            AnalyticsManager.getInstance().report(data)
        }
    }
}
