/*
 * Shows one contact's profile screen: a collapsing header with avatar, name, organization,
 * phonetic name and last-active status, a toolbar menu, and a list whose first row holds the
 * contact's primary actions and whose other rows hold one phone number or email each. onResume
 * loads the contact by id and registers listeners for contact, capability, presence, blacklist,
 * voice-call-action, registration and SIM events, and bindContact rebuilds every view from the
 * contact; onPause removes those registrations. Listener callbacks may arrive off the UI thread
 * and post runnables back to it. Dialog answers come back in processOnDialogResult, keyed by
 * dialog id, and lead to calls, invitations, muting, ringtone changes or deletion. Ringtone picks
 * go to an external picker, and onActivityResult applies the result to the number held in
 * pendingRingtoneUri.
 */
package com.ixvano.android.msg.contacts.profile.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.text.TextUtils
import android.util.Pair
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.snackbar.Snackbar
import com.ixvano.android.msg.R
import com.ixvano.android.msg.TabNavActivity
import com.ixvano.android.msg.analytics.AnalyticsManager
import com.ixvano.android.msg.blacklist.BlackListManager
import com.ixvano.android.msg.calls.CallActionResources
import com.ixvano.android.msg.calls.VoiceCallActionManager
import com.ixvano.android.msg.capabilities.CapabilitiesManager
import com.ixvano.android.msg.chats.mute.objects.MuteValue
import com.ixvano.android.msg.chats.sms.SMSPolicyHelper
import com.ixvano.android.msg.components.toolbar.AnimatedToolbar
import com.ixvano.android.msg.contacts.ContactManager
import com.ixvano.android.msg.contacts.editor.ui.ContactEditorActivity
import com.ixvano.android.msg.control.ControlManager
import com.ixvano.android.msg.locale.LocaleManager
import com.ixvano.android.msg.location.LocationManager
import com.ixvano.android.msg.notifications.NotificationChannelHelper
import com.ixvano.android.msg.presence.PresenceManager
import com.ixvano.android.msg.settings.SettingsManager
import com.ixvano.android.msg.utils.ConfigUtils
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.CallDefinitions
import com.dortatra.wcl.PresenceData
import com.dortatra.wcl.Session
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.SessionAPI
import com.dortatra.wcl.sdk.platform.PlatformService
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo
import com.witsoftware.wmc.uicomponents.recyclerview.ListRecyclerView

import java.lang.ref.WeakReference
import java.util.Date

import unnamed.ActivityStateChecker
import unnamed.ActivityUtils
import unnamed.AppBarOffsetListener
import unnamed.AppLogger
import unnamed.AvatarBorderTransform
import unnamed.AvatarCallback
import unnamed.AvatarClickListener
import unnamed.AvatarShapes
import unnamed.AvatarStyle
import unnamed.AvatarStyleResolver
import unnamed.BaseFragment
import unnamed.BlackListListener
import unnamed.BlackListManagerImpl
import unnamed.BlackListRefreshRunnable
import unnamed.BlackListState
import unnamed.BlockHelper
import unnamed.BlockedActionCallback
import unnamed.BlockedCallback
import unnamed.BlockedVoiceCallCallback
import unnamed.ButtonStyles
import unnamed.CallHelper
import unnamed.CallInfo
import unnamed.CallStartParams
import unnamed.CallStartUiHelper
import unnamed.CallVoiceActionTask
import unnamed.CallsOngoingPresenter
import unnamed.CapabilitiesRefreshRunnable
import unnamed.CapabilitiesUpdateRunnable
import unnamed.CapabilityListener
import unnamed.CapabilityUtils
import unnamed.ChoiceBuilder
import unnamed.ChoiceFactory
import unnamed.ConfigManager
import unnamed.ConstraintsHolder
import unnamed.Contact
import unnamed.ContactActionCallback
import unnamed.ContactActionItem
import unnamed.ContactActionType
import unnamed.ContactAddressResolver
import unnamed.ContactChangedRunnable
import unnamed.ContactDataAdapter
import unnamed.ContactDataListener
import unnamed.ContactFilters
import unnamed.ContactOptions
import unnamed.ContactPoint
import unnamed.ContactPointUtils
import unnamed.ContactUtils
import unnamed.ContactsController
import unnamed.ContactsControllerListener
import unnamed.ControlManagerImpl
import unnamed.ConversationUtils
import unnamed.DebugLogHelper
import unnamed.DeleteContactRunnable
import unnamed.DialogBundle
import unnamed.DialogButton
import unnamed.DialogButtonBuilder
import unnamed.DialogConfig
import unnamed.DialogHelper
import unnamed.EmailAddressEntry
import unnamed.EnrichedCallUtils
import unnamed.EventHandler
import unnamed.EventTracker
import unnamed.FavoriteCallback
import unnamed.FeatureFlags
import unnamed.IdLogHelper
import unnamed.ImageLoader
import unnamed.ImageRequest
import unnamed.ImageSize
import unnamed.ImageSource
import unnamed.IntentCreator
import unnamed.IntentProvider
import unnamed.InviteData
import unnamed.JunkListener
import unnamed.ListPostRunnable
import unnamed.ListUtils
import unnamed.LocaleManagerImpl
import unnamed.LocationManagerImpl
import unnamed.MessageFormatter
import unnamed.NumberUriHelper
import unnamed.PermissionHelper
import unnamed.PickType
import unnamed.PresenceListener
import unnamed.PresenceManagerImpl
import unnamed.PresenceUpdateRunnable
import unnamed.PresenceUtils
import unnamed.ProfileDiffCallback
import unnamed.RegistrationRefreshRunnable
import unnamed.ReportBuilder
import unnamed.ResultLogHelper
import unnamed.RingtoneUtils
import unnamed.ScreenMarker
import unnamed.SelectionMode
import unnamed.SettingKey
import unnamed.SettingsManagerImpl
import unnamed.ShapeFactory
import unnamed.SimSlotRefreshRunnable
import unnamed.SocialInviteUtils
import unnamed.TaskScheduler
import unnamed.TextConcat
import unnamed.TextHelper
import unnamed.TextStyles
import unnamed.TextWrapper
import unnamed.ThemeResolver
import unnamed.TitleFormatter
import unnamed.TitleFormatterHelper
import unnamed.ToastUtils
import unnamed.ToolbarLogoCallback
import unnamed.UniqueIdHelper
import unnamed.UriConverter
import unnamed.UriNormalizer
import unnamed.VideoCallPermissionCallback
import unnamed.VoiceCallActionOption
import unnamed.VoiceCallListener
import unnamed.VoiceCallNumberClearRunnable
import unnamed.VoiceCallNumberEntry
import unnamed.VoiceCallNumberSaveRunnable
import unnamed.VoiceCallPermissionCallback
import unnamed.VoiceCallUriListener
import unnamed.VoiceCallUriRunnable
import unnamed.WmcDialogOption
import unnamed.WmcTask
import unnamed.WmcTaskDispatcher

/**
 * Fragment that is itself the listener for every source it subscribes to in registerListeners, so
 * each callback interface here is served by a method below. Callbacks that may run on other
 * threads hand their work to runOnUiThread, using small runnables built with this fragment.
 */
@ScreenMarker
open class ContactProfileFragment : BaseFragment(), Toolbar.OnMenuItemClickListener, CapabilityListener,
    ContactsControllerListener, BlackListListener, SessionAPI.EventRegistrationCallback, PresenceListener,
    ContactDataListener, PlatformService.SIMSlotInfoChangedEventCallback, VoiceCallUriListener, VoiceCallListener,
    JunkListener {
    var collapsingToolbar: CollapsingToolbarLayout? = null
    /**
     * Listener for the app bar's offset changes; onResume adds it and onPause removes it, so it
     * only runs while the screen is resumed.
     */
    var appBarOffsetListener: AppBarOffsetListener? = null
    var recyclerView: ListRecyclerView? = null
    var toolbarOffset = 0f
    /**
     * Number whose call ringtone or alert tone is being picked in the external picker. It is set
     * before the picker starts and read in onActivityResult. It survives recreation through
     * onSaveInstanceState and onActivityCreated, because the picker result carries only the chosen
     * sound and not the number.
     */
    var pendingRingtoneUri: URI? = null
    /**
     * List adapter. The first bindContact that has a view creates it; later binds replace its rows
     * and dispatch a DiffUtil result instead of creating a new one.
     */
    @JvmField var adapter: ContactDataAdapter? = null
    /**
     * Id read from the fragment arguments in onActivityCreated. onResume reloads the contact by
     * this id, and the voice call default number and its listeners are stored under it.
     */
    var contactId: Long = 0
    /**
     * Contact currently shown. It is null until onResume or onContactLoaded sets it, and many
     * methods below dereference it with !!, so they may only run after a contact is loaded.
     */
    @JvmField var contact: Contact? = null
    var nameView: TextView? = null
    var avatarView: ImageView? = null
    var toolbar: AnimatedToolbar? = null
    var organizationView: TextView? = null
    var phoneticNameView: TextView? = null
    var lastActiveView: TextView? = null
    var appBarLayout: AppBarLayout? = null
    /**
     * Set when a starred toggle request is sent, so further favorite taps are ignored while that
     * request is pending.
     */
    var favoriteRequested = false
    /**
     * True while a ringtone or alert-tone choice is in progress. It stops the menu from opening a
     * second choice, and it is cleared on cancel, on set-default, on any picker result and on
     * resume.
     */
    var ringtoneDialogOpen = false
    var pendingReload = false

    /**
     * Supplies the contact's URIs for each action and the set of capable URIs. This fragment stays
     * its listener until onDestroyView.
     */
    val presenter: CallsOngoingPresenter
    /**
     * Loads and watches the contact. It is subscribed in registerListeners and unsubscribed in
     * unregisterListeners.
     */
    val contactsController: ContactsController

    init {
        logTag = "ContactProfileFragment"
        // Both collaborators are built with this fragment as their listener, so they exist before
        // any lifecycle callback runs.
        presenter = CallsOngoingPresenter(this)
        contactsController = ContactsController(this)
    }

    /** URIs of the contact with capabilities */
    var capabilityUris = ArrayList<URI>()

    /** Phone numbers of the contact that can get a custom alert sound */
    var alertUris = ArrayList<ContactPoint>()

    /**
     * Posts the change to the UI thread. bindContact also calls this with the shown contact's id
     * at the end of every rebuild, so a rebuild always ends with this same runnable.
     */
    final override fun onContactChanged(l: Long) {
        runOnUiThread(ContactChangedRunnable(this, l))
    }

    /**
     * The action list is built on the calling thread. The runnable then gets that list and the
     * refreshed URI set and applies them on the UI thread.
     */
    final override fun onCapabilitiesRefreshed(set: HashSet<URI>) {
        AppLogger.debug(logTag, "refreshedCapabilities", "Received a capabilities update")
        val list = buildPrimaryActions()
        runOnUiThread(CapabilitiesRefreshRunnable(this, list, set, 0))
    }

    /**
     * Uses the same runnable kind, with kind 2, that onVoiceCallNumberChanged posts for a new
     * default number.
     */
    final override fun onUriCapabilitiesChanged(uri: URI) {
        runOnUiThread(VoiceCallUriRunnable(2, this, uri))
    }

    /**
     * Only the vCard info sheet overlay may appear over this screen; any other overlay id gives
     * false.
     */
    final override fun canDisplayOverlay(s: String): Boolean {
        return "com.ixvano.android.msg.OVERLAY_ID_SHEET_VCARD_INFO" == s
    }

    /**
     * Handles the answer to each dialog this screen showed. s is the dialog id, s1 is the chosen
     * button or option id, and bh is the payload set when the dialog was built. It returns true
     * when the answer was used. Unknown ids, and answers that no branch returns on, go to the base
     * class.
     */
    final override fun processOnDialogResult(
        s: String,
        s1: String,
        bh: DialogBundle,
    ): Boolean {
        when (s) {
            "com.ixvano.android.msg.CALLS_AIRPLANE_MODE" -> {
                // isClick records whether the user agreed to open airplane mode settings.
                // CallStartUiHelper receives it, together with the stored start result and params,
                // for either answer.
                val isClick: Boolean
                if ("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE" == s1) {
                    IntentProvider.get()
                    val intent = IntentCreator.createAirplaneModeSettingsIntent()
                    // If no activity can handle the settings intent the user sees a toast, but the
                    // answer still counts as a click.
                    if (!ActivityUtils.startActivityFromContext(this.context, intent)) {
                        AppLogger.warn(logTag, "processOnDialogResult", "No application to handle intent. $intent")
                        ToastUtils.show(R.string.action_cant_be_started)
                    }
                    isClick = true
                } else {
                    isClick = false
                }
                // The start result and params were stored in the dialog payload when the call
                // attempt failed, so the helper can continue or drop that same call.
                CallStartUiHelper.handleAirplaneModeResult(
                    this,
                    bh.get("com.ixvano.android.msg.START_CALL_RESULT") as Int?, isClick,
                    bh.getParcelable("com.ixvano.android.msg.START_CALL_PARAMS") as CallStartParams?
                )
                return true
            }
            // An unselected voice action continues into the ringtone change handling
            "com.ixvano.android.msg.CALLS_VOICE_ACTION_SELECTION",
            "com.ixvano.android.msg.NOTIFICATION_CHANNEL_CONTACT_PROFILE_RINGTONE_CHANGE_DIALOG" -> {
                // A non-empty answer to the voice action dialog carries the chosen action
                // (VOICE_CALL), the number, the call peer and, optionally, a line identity.
                if ("com.ixvano.android.msg.CALLS_VOICE_ACTION_SELECTION" == s && !DialogHelper.isEmptyResult(s1)) {
                    val cd = bh.get("com.ixvano.android.msg.VOICE_CALL") as Int
                    val uri = bh.get("com.ixvano.android.msg.URI") as URI
                    val li = bh.getParcelable("com.ixvano.android.msg.CALL_PEER") as CallInfo
                    var cs: String? = null
                    if (bh.contains("com.ixvano.android.msg.CALL_LINE_IDENTITY")) {
                        cs = bh.get("com.ixvano.android.msg.CALL_LINE_IDENTITY") as String?
                    }
                    // The action is stored for this number first. The number then becomes the
                    // contact's default below, so buildPrimaryActions later shows this action.
                    VoiceCallActionManager.setVoiceCallAction(uri, cs, cd)

                    // Set choice as default
                    val r = contactId
                    AppLogger.debug(
                        "VoiceCallActionManager", "setVoiceCallNumberForContact",
                        "Setting number=$uri for contactId=$r"
                    )
                    // The in-memory map changes at once, so later reads see the new default.
                    // VoiceCallNumberSaveRunnable stores it on the manager's task strand, which
                    // keeps it in order with the clear task that startAction runs on the same
                    // strand.
                    VoiceCallActionManager.numbersByContact[r] = VoiceCallNumberEntry(r, uri)
                    val builder = WmcTask.Builder("VoiceCallActionManager.setVoiceCallNumberForContact")
                    builder.setStrand(VoiceCallActionManager.taskStrand)
                    builder.runnable = VoiceCallNumberSaveRunnable(r)
                    TaskScheduler.execute(WmcTask(builder))

                    // Force update default values
                    VoiceCallActionManager.forceUpdate(r)

                    // A blocked number first gets the unblock dialog. BlockedVoiceCallCallback
                    // keeps the peer, the action and the line identity so the call can start after
                    // unblocking.
                    if (!(BlackListManager.getInstance() as BlackListManagerImpl).isBlocked(uri)) {
                        startCallForAction(cd, li, cs)
                    } else {
                        BlockHelper.showUnblockDialog(BlockedVoiceCallCallback(this, li, cd, cs), uri)
                    }
                    return true
                }
                // Positive answer to the notification channel confirmation that
                // setNotificationRingtone shows. A missing channel ringtone URI in the payload is
                // passed on as null.
                if ("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE" == s1) {
                    val notificationChannelRingtoneUri: Uri? =
                        if (bh.contains("com.ixvano.android.msg.NOTIFICATION_CHANNEL_RINGTONE_URI"))
                            bh.getParcelable("com.ixvano.android.msg.NOTIFICATION_CHANNEL_RINGTONE_URI") as Uri?
                        else null
                    val uri = bh.get("com.ixvano.android.msg.URI") as URI
                    RingtoneUtils.applyNotificationRingtone(this.context, uri, notificationChannelRingtoneUri)
                    return true
                }
            }
            "com.ixvano.android.msg.CALLS_VOIP_UNAVAILABLE",
            "com.ixvano.android.msg.CALLS_MAXIMUM_CALLS_REACHED",
            "com.ixvano.android.msg.CALLS_CAMERA_UNAVAILABLE_CALL",
            "com.ixvano.android.msg.CALLS_WEAK_DATA_CONNECTION",
            "com.ixvano.android.msg.CALLS_CHOOSE_A_PHONE_ACCOUNT" -> {
                // All of these call-start errors go to CallStartUiHelper with the full answer,
                // which decides what happens next.
                CallStartUiHelper.handleCallDialogResult(this, s, s1, bh)
                return true
            }
            "com.ixvano.android.msg.SOCIAL_INVITE_CONTACT" -> {
                if ("com.ixvano.android.msg.SOCIAL_SMS" == s1) {
                    // The SMS invite uses the invite data stored in the payload when the invite
                    // dialog was built.
                    SocialInviteUtils.inviteBySms(this, bh.getParcelable("com.ixvano.android.msg.INVITE_DATA") as InviteData)
                    return true
                }
                if ("com.ixvano.android.msg.SOCIAL_EMAIL" == s1) {
                    val data = bh.getParcelable("com.ixvano.android.msg.INVITE_DATA") as InviteData
                    val addresses = data.contact
                    // With more than one email the user picks the address. Otherwise the contact's
                    // first email is used or, when the invite data has no contact, an email entry
                    // built from its URI.
                    if (addresses != null && addresses.emailCount() > 1) {
                        SocialInviteUtils.chooseEmailToInvite(this, data)
                        return true
                    }
                    // Get the first email address available
                    val email: EmailAddressEntry =
                        if (addresses != null) addresses.emails[0] else ContactPointUtils.emailFromUri(data.uri!!)
                    SocialInviteUtils.inviteByEmail(this, email.address)
                    return true
                }
            }
            "com.ixvano.android.msg.SOCIAL_INVITE_BY_NUMBER" -> {
                if (!DialogHelper.isEmptyResult(s1)) {
                    SocialInviteUtils.inviteByNumber(this, bh.get("com.ixvano.android.msg.URI") as URI)
                    return true
                }
            }
            "com.ixvano.android.msg.CHAT_MUTE_PEERS" -> {
                if ("com.ixvano.android.msg.UNMUTE" == s1) {
                    // Unmute applies to every URI in the payload list.
                    for (uri in bh.getList("com.ixvano.android.msg.URI_LIST")) {
                        ConversationUtils.unmute(uri as URI)
                    }
                    return true
                }
                // Any other non-empty answer is a mute choice. It is reported to analytics first
                // and then applied, with the same MuteValue, to each URI in the list.
                if (!DialogHelper.isEmptyResult(s1)) {
                    val muteList = bh.getList("com.ixvano.android.msg.URI_LIST")
                    val muteSource = bh.get("com.ixvano.android.msg.MUTE_SOURCE") as String?
                    val muteValue = bh.getParcelable("com.ixvano.android.msg.MUTE_VALUE") as MuteValue?
                    val data = ReportBuilder.buildMuteReport(muteSource, muteValue, muteList)
                    AnalyticsManager.getInstance().report(data)
                    for (muteUri in muteList as List<URI>) {
                        ConversationUtils.mute(muteUri, muteValue)
                    }
                    return true
                }
            }
            "com.ixvano.android.msg.SOCIAL_INVITE_BY_EMAIL" -> {
                if (!DialogHelper.isEmptyResult(s1)) {
                    // The payload holds the single email chosen in the address picker that
                    // chooseEmailToInvite showed.
                    SocialInviteUtils.inviteByEmail(
                        this,
                        (bh.getParcelable("com.ixvano.android.msg.EMAIL") as EmailAddressEntry).address
                    )
                    return true
                }
            }
            "com.ixvano.android.msg.CALLS_BLOCKED_PARTICIPANTS_WARNING" -> {
                val cd = bh.get("com.ixvano.android.msg.START_CALL_RESULT") as Int
                val pv = bh.getParcelable("com.ixvano.android.msg.START_CALL_PARAMS") as CallStartParams
                // Only the first peer of the stored call params is checked for unblocking.
                val uri = UriConverter.toUri(pv.peers.iterator().next() as CallInfo, false)
                // On confirmation the peer is unblocked and BlockedCallback, which holds the start
                // result and params, continues the call. Any other answer, or a peer with no URI,
                // goes to handleBlockedResult instead.
                if (uri != null && "com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE" == s1) {
                    val instance = BlackListManager.getInstance()
                    val callBack = BlockedCallback(this, cd, pv, 1)
                    (instance as BlackListManagerImpl).unblock(callBack, uri)
                    return true
                }
                CallStartUiHelper.handleBlockedResult(this, 1, pv)
                return true
            }
            "com.ixvano.android.msg.CONTACT_SELECT_CONTACT_POINT" -> {
                if (!DialogHelper.isEmptyResult(s1)) {
                    // The option payloads built in showContactPointDialog carry the action type,
                    // the chosen contact point and whether the voice action selection must still
                    // be shown.
                    startAction(
                        bh.get("com.ixvano.android.msg.CAPABILITY_SERVICE") as ContactActionType,
                        bh.getParcelable("com.ixvano.android.msg.CONTACT_POINT") as ContactPoint?,
                        bh.get("com.ixvano.android.msg.VOICE_CALL_SELECTION_PENDING") as Boolean
                    )
                    return true
                }
            }
            "com.ixvano.android.msg.CONTACT_CHOOSE_URI_FOR_CALL_RINGTONE" -> {
                // Cancelling clears ringtoneDialogOpen so the toolbar can open the choice again.
                if ("com.witsoftware.wmc.dialogs.WMCDialog.CANCEL" == s1) {
                    ringtoneDialogOpen = false
                    return true
                }
                if (!DialogHelper.isEmptyResult(s1)) {
                    // The chosen number then gets the call ringtone options, or goes straight to
                    // the picker if it has no custom ringtone yet.
                    chooseCallRingtoneForUri(bh.get("com.ixvano.android.msg.URI") as URI)
                    return true
                }
            }
            "com.ixvano.android.msg.CONTACT_CHOOSE_URI_FOR_ALERT_RINGTONE" -> {
                if ("com.witsoftware.wmc.dialogs.WMCDialog.CANCEL" == s1) {
                    ringtoneDialogOpen = false
                    return true
                }
                if (!DialogHelper.isEmptyResult(s1)) {
                    val uri = bh.get("com.ixvano.android.msg.URI") as URI
                    // The same step for alert tones. The chosen URI goes to
                    // chooseNotificationRingtoneForUri, which needs a context.
                    chooseNotificationRingtoneForUri(this.context!!, uri)
                    return true
                }
            }
            "com.ixvano.android.msg.CONTACT_CHOOSE_CALL_RINGTONE" -> {
                if ("com.witsoftware.wmc.dialogs.WMCDialog.CANCEL" == s1) {
                    ringtoneDialogOpen = false
                    return true
                }
                if ("com.ixvano.android.msg.DISPLAY_RINGTONE_TITLE_SET_DEFAULT" == s1) {
                    // Setting the number's call ringtone to null puts it back on the default
                    // ringtone. Analytics records the change, and the choice is then over.
                    RingtoneUtils.setCallRingtone(bh.get("com.ixvano.android.msg.URI") as URI, null)

                    val data = ReportBuilder.buildEvent("ux-contacts-set-ringtone")
                    data.addPayload("source", "contact-profile")
                    AnalyticsManager.getInstance().report(data)

                    ringtoneDialogOpen = false
                    return true
                }
                if ("com.ixvano.android.msg.DISPLAY_RINGTONE_TITLE_PICK_FILE" == s1) {
                    // ringtoneDialogOpen stays true while the picker is open; onActivityResult
                    // clears it when the picker returns.
                    requestExternalCallsRingtone(bh.get("com.ixvano.android.msg.URI") as URI)
                    return true
                }
            }
            "com.ixvano.android.msg.CONTACT_PICK_CONTACT_POINT_TO_REPORT" -> {
                if (!DialogHelper.isEmptyResult(s1)) {
                    // The report picker's option payload holds the contact point to report.
                    openContactPointReport(bh.getParcelable("com.ixvano.android.msg.CONTACT_POINT") as ContactPoint)
                    return true
                }
            }
            "com.ixvano.android.msg.CONTACT_CHOOSE_ALERT_RINGTONE" -> {
                if ("com.witsoftware.wmc.dialogs.WMCDialog.CANCEL" == s1) {
                    ringtoneDialogOpen = false
                    return true
                }
                if ("com.ixvano.android.msg.DISPLAY_RINGTONE_TITLE_SET_DEFAULT" == s1) {
                    val uri = bh.get("com.ixvano.android.msg.URI") as URI

                    // Even a null sound may need the notification channel confirmation, so this
                    // goes through setNotificationRingtone and does not write the tone directly.
                    setNotificationRingtone(this.context!!, uri, null)

                    val data = ReportBuilder.buildEvent("ux-contacts-set-alert-tone")
                    data.addPayload("source", "contact-profile")
                    AnalyticsManager.getInstance().report(data)

                    ringtoneDialogOpen = false
                    return true
                }
                if ("com.ixvano.android.msg.DISPLAY_RINGTONE_TITLE_PICK_FILE" == s1) {
                    requestExternalNotificationRingtone(bh.get("com.ixvano.android.msg.URI") as URI)
                    return true
                }
            }
            "com.ixvano.android.msg.SOCIAL_INVITE_BY_SMS_WARNING" -> {
                if ("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE" == s1) {
                    // The warning payload carries either invite data or a bare URI, and invite
                    // data is checked first. With neither, the answer is not used here.
                    if (bh.contains("com.ixvano.android.msg.INVITE_DATA")) {
                        SocialInviteUtils.inviteContactBySms(this, bh.getParcelable("com.ixvano.android.msg.INVITE_DATA") as InviteData)
                        return true
                    }
                    if (bh.contains("com.ixvano.android.msg.URI")) {
                        SocialInviteUtils.inviteByNumber(this, bh.get("com.ixvano.android.msg.URI") as URI)
                        return true
                    }
                }
            }
            "com.ixvano.android.msg.CONTACT_DELETE_CONTACT" -> {
                // Only the destructive button deletes. The screen closes only when the delete
                // reports success.
                if ("com.witsoftware.wmc.dialogs.WMCDialog.DESTRUCTIVE" == s1) {
                    val contact = bh.getParcelable("com.ixvano.android.msg.CONTACT") as Contact?
                    if (ContactManager.getInstance().deleteContact(contact)) {
                        closeScreen()
                    }
                    return true
                }
            }
        }
        return super.processOnDialogResult(s, s1, bh)
    }

    /**
     * Wraps the list in a set so each capability URI can be checked quickly, and reuses the update
     * path with no cancellation request.
     */
    @WorkerThread
    final override fun onBlackListChanged(list: List<URI>) {
        onBlackListUpdated(HashSet(list), false)
    }

    final override fun onPresenceChanged(l: Long, l1: Long) {
    }

    /**
     * Does nothing once the activity is no longer valid. With tab navigation inside a
     * TabNavActivity only this fragment's tab is removed; otherwise the whole activity finishes.
     */
    final override fun closeScreen() {
        val activity = this.activity
        if (!ActivityStateChecker.isActivityValid(activity)) {
            return
        }

        if (ConfigUtils.isTabNavigationEnabled() && activity is TabNavActivity) {
            activity.removeTabFragment(ContactProfileFragment::class.java.name, "Contacts")
        } else {
            activity!!.finish()
        }
    }

    /**
     * Adds one dialog choice for contact point gw. It gets a random option id, the point's value,
     * the payload o that the dialog returns when the choice is picked, and the point's label with
     * the RCS label appended when z is true.
     */
    fun addContactPointMenuItem(cg: DialogConfig, gw: ContactPoint, o: DialogBundle, z: Boolean) {
        val qg = ChoiceBuilder(UniqueIdHelper.randomId("toString(...)"))
        qg.setValue(gw.value)
        qg.payload = o
        val s = gw.metadata.getText(requireContext()).toString()
        qg.setDisplayText(if (z) appendRcsLabel(s) else s)
        cg.addOption(qg)
    }

    /**
     * Tells whether the whole height of view lies above the bottom of the fragment's visible area.
     * It compares the view's bottom on screen, its top plus its height, with the bottom of the
     * root view's global visible rectangle. With no root view it logs a warning and returns false.
     */
    @UiThread
    fun isViewVisibleOnScreen(view: View): Boolean {
        val viewRoot = this.view
        if (viewRoot == null) {
            AppLogger.warn(logTag, "checkViewVisibility", "Root view is null. Assuming view isn't visible.")
            return false
        }
        val topInView = IntArray(2)
        view.getLocationOnScreen(topInView)
        val viewBottom = view.height + topInView[1]
        val viewRootRect = Rect()
        viewRoot.getGlobalVisibleRect(viewRootRect)
        // For example, a view whose top is at 1700 with height 120 ends at 1820. It counts as
        // visible only if the root's visible bottom is 1820 or more.
        return viewRootRect.bottom >= viewBottom
    }

    /**
     * Shows the call ringtone options for the given number, or the ringtone picker when no ringtone is set
     */
    fun chooseCallRingtoneForUri(uri: URI) {
        AppLogger.debug(logTag, "chooseCallRingtoneForUri", "selected number: $uri")
        // A number without a custom call ringtone goes straight to the picker, because there is
        // nothing to put back to default.
        if (RingtoneUtils.getCallRingtone(uri) == null) {
            requestExternalCallsRingtone(uri)
        } else {
            // Both options share this payload, which holds the number. Whichever option is picked,
            // the CONTACT_CHOOSE_CALL_RINGTONE branch of processOnDialogResult gets the number
            // back.
            val options = DialogBundle(Bundle())
            options.putSerializable("com.ixvano.android.msg.URI", uri)
            val bh = DialogBundle(Bundle())
            val dialogBundle = DialogBundle(Bundle())
            val ltbn = ArrayList<DialogButton>()
            val ltdo = ArrayList<WmcDialogOption>()
            val title = R.string.setting_notification_display_ringtone_title.toString()
            val defaultValue = ChoiceFactory.create(
                "com.ixvano.android.msg.DISPLAY_RINGTONE_TITLE_SET_DEFAULT", "id",
                "com.ixvano.android.msg.DISPLAY_RINGTONE_TITLE_SET_DEFAULT"
            )
            defaultValue.text = R.string.setting_notification_display_ringtone_title_set_default.toString()
            defaultValue.payload = options
            ltdo.add(defaultValue.build())
            val filesRingtone = ChoiceBuilder("com.ixvano.android.msg.DISPLAY_RINGTONE_TITLE_PICK_FILE")
            filesRingtone.text = R.string.setting_notification_display_ringtone_title_pick_file.toString()
            filesRingtone.payload = options
            ltdo.add(filesRingtone.build())
            // The dialog has no buttons, only the two options, so its answer arrives as the id of
            // the chosen option.
            DialogHelper.show(
                this,
                DialogConfig(
                    "com.ixvano.android.msg.CONTACT_CHOOSE_CALL_RINGTONE", true, true, false, title, "", false,
                    ltbn, ltdo, bh, dialogBundle, null, null
                )
            )
        }
    }

    /**
     * Shows the alert tone options for the given URI, or the ringtone picker when no alert tone is set
     */
    fun chooseNotificationRingtoneForUri(context: Context, uri: URI) {
        DebugLogHelper.logValue("selected number: ", uri, logTag, "chooseNotificationRingtoneForUri")
        // Follows the call ringtone flow, but the lookup needs a context and the answer comes back
        // under CONTACT_CHOOSE_ALERT_RINGTONE.
        if (RingtoneUtils.getNotificationRingtone(context, uri) == null) {
            requestExternalNotificationRingtone(uri)
        } else {
            val options = DialogBundle(Bundle())
            options.putSerializable("com.ixvano.android.msg.URI", uri)
            val bh = DialogBundle(Bundle())
            val dialogBundle = DialogBundle(Bundle())
            val ltbn = ArrayList<DialogButton>()
            val ltdo = ArrayList<WmcDialogOption>()
            val title = R.string.setting_notification_display_ringtone_title.toString()
            val defaultValue = ChoiceFactory.create(
                "com.ixvano.android.msg.DISPLAY_RINGTONE_TITLE_SET_DEFAULT", "id",
                "com.ixvano.android.msg.DISPLAY_RINGTONE_TITLE_SET_DEFAULT"
            )
            defaultValue.text = R.string.setting_notification_display_ringtone_title_set_default.toString()
            defaultValue.payload = options
            ltdo.add(defaultValue.build())
            val filesRingtone = ChoiceBuilder("com.ixvano.android.msg.DISPLAY_RINGTONE_TITLE_PICK_FILE")
            filesRingtone.text = R.string.setting_notification_display_ringtone_title_pick_file.toString()
            filesRingtone.payload = options
            ltdo.add(filesRingtone.build())
            DialogHelper.show(
                this,
                DialogConfig(
                    "com.ixvano.android.msg.CONTACT_CHOOSE_ALERT_RINGTONE", true, true, false, title, "", false,
                    ltbn, ltdo, bh, dialogBundle, null, null
                )
            )
        }
    }

    /** Same as [buildPrimaryActions]. */
    fun buildProfileActions(): ArrayList<ContactActionItem> = buildPrimaryActions()

    /** The contact shown. */
    fun getCurrentContact(): Contact? = contact

    /** Redraws the header rows (the contact's actions) of the profile list. */
    fun refreshHeader() {
        val adapter = adapter ?: return
        // Every header position is redrawn. With no adapter yet, nothing happens.
        adapter.getHeaderPositions().forEach { adapter.refreshItem(it) }
    }

    /** Brings the toolbar's actions up to date. */
    fun refreshActions() = updateMenuItems()

    /** Binds the contact again when it is still the contact [id]. */
    fun bindContact(id: Long) {
        // A result for a contact id other than the shown contact is ignored.
        if (contact?.id == id) bindContact()
    }

    /** Same as [updateVoiceActionDialog]. */
    fun showVoiceActionSelection(actions: ArrayList<ContactActionItem>, uris: Set<URI>) = updateVoiceActionDialog(actions, uris)

    /** The adapter of the profile list; the same as [adapter], which must be set. */
    val profileAdapter: ContactDataAdapter
        get() = adapter!!

    /**
     * Shows the voice call action dialog again for each of [uris], with the peer's current
     * capabilities (the [actions] of the header are already refreshed).
     */
    fun updateVoiceActionDialog(actions: List<ContactActionItem>, uris: Set<URI>) {
        // For each URI, one CallVoiceActionTask runs synchronously on the current thread. Its peer
        // is built from the URI's username, and it gets the peer's current enriched call support.
        for (uri in uris) {
            val peer = CallInfo.Builder(uri.username).build()
            CallVoiceActionTask(this, peer, uri, CapabilitiesManager.getInstance().isEnrichedCallSupported(uri)).run()
        }
    }

    /**
     * Builds the header action items in PRIMARY_ACTIONS order. Only ordinal 3 and ordinal 23 can
     * be enabled: ordinal 3 when a capable URI exists or SMS is on, and ordinal 23 when the voice
     * call action feature is on. Every other type is left out of the list. Each item gets an icon,
     * a label, a state, the contact points it can act on and a click callback.
     */
    fun buildPrimaryActions(): ArrayList<ContactActionItem> {
        val actions = ArrayList<ContactActionItem>()
        for (cg in PRIMARY_ACTIONS) {
            val ordinal = cg.ordinal
            var i = 1
            val enabled: Boolean = when (ordinal) {
                3 -> if (CapabilityUtils.findCapableUri(capabilityUris) != null) true else FeatureFlags.isSmsEnabled()
                23 -> FeatureFlags.isVoiceCallActionEnabled()
                else -> false
            }
            if (enabled) {
                val contactActionItem: ContactActionItem
                // Types other than CALL and IP_VIDEO_CALL take the simple path: their state
                // depends only on whether any URI can serve the action.
                if (cg != ContactActionType.CALL && cg != ContactActionType.IP_VIDEO_CALL) {
                    val availableUris: List<URI> = getContactPointsForAction(cg) ?: ArrayList()
                    // State 1 means the action has URIs to act on and 2 means it has none. i
                    // follows the state, so an action with no URIs gets its disabled label.
                    val state = if (!availableUris.isEmpty()) 1 else 2
                    val iconId = ThemeResolver.resolveResourceId(cg.iconAttr)
                    if (state != 1) {
                        i = 0
                    }
                    val captionStr = cg.getLabel(i != 0)
                    contactActionItem = ContactActionItem(
                        cg, iconId, captionStr, 0, state, buildContactPoints(availableUris), null
                    )
                    contactActionItem.clickListener = ContactActionCallback(0, this, contactActionItem)
                } else {
                    val contactPointList = ArrayList<URI>()
                    val iconId: Int
                    val captionStr: String
                    var contactPoint: ContactPoint?
                    val headerState: Int
                    // On the call path, any ordinal other than 23 keeps i at 1 when URIs exist and
                    // sets it to 2 when none do. It uses header state 0 and no default contact
                    // point.
                    if (cg.ordinal != 23) {
                        val availableUris = getContactPointsForAction(cg)
                        if (availableUris != null && !availableUris.isEmpty()) {
                            contactPointList.addAll(availableUris)
                        } else {
                            i = 2
                        }
                        iconId = ThemeResolver.resolveResourceId(cg.iconAttr)
                        captionStr = cg.getLabel(ButtonStyles.isEnabled(i))
                        contactPoint = null
                        headerState = 0
                    } else {
                        val availableUris = getContactPointsForAction(cg)
                        val configuration: VoiceCallActionOption
                        // For ordinal 23 the icon, title and header state come from the voice call
                        // action set for the default number. That is the saved default when there
                        // is one, or else the first available URI.
                        if (!ListUtils.isEmpty(availableUris)) {
                            contactPointList.addAll(availableUris!!)
                            // Use the saved voice call number
                            var defaultNumber = VoiceCallActionManager.getDefaultNumber(contactId)
                            if (defaultNumber == null) {
                                // Use the first phone number if there is no default
                                defaultNumber = contactPointList[0]
                                // The first URI is used only to look up its action. No default
                                // contact point is set, so the caption falls back to the action
                                // title.
                                contactPoint = null
                            } else {
                                // A saved default is turned into a contact point so the caption
                                // can show that point's label.
                                val contactPoints = buildContactPoints(ListUtils.singletonList(defaultNumber))
                                contactPoint = if (!ListUtils.isEmpty(contactPoints)) contactPoints[0] else null
                            }
                            configuration = VoiceCallActionManager.getVoiceCallAction(defaultNumber)
                        } else {
                            // With no URIs the configuration has no action and is disabled, so the
                            // item ends with state 2.
                            configuration = VoiceCallActionOption(null, 0, false)
                            contactPoint = null
                        }
                        val context = this.context
                        val action = configuration.action
                        val lineIdentity = configuration.lineIdentity
                        iconId = ThemeResolver.resolveResourceId(
                            CallActionResources.Labels.getIconAttr(context, action, lineIdentity)
                        )
                        captionStr = if (contactPoint != null) {
                            contactPoint.metadata.getText(requireContext()).toString()
                        } else {
                            CallActionResources.Labels.getTitle(this.context, action, lineIdentity)
                        }
                        headerState = CallActionResources.Labels.getState(action, lineIdentity)
                        // For ordinal 23, i becomes the item state: 1 when the configured action
                        // is enabled and 2 otherwise.
                        i = if (configuration.enabled) 1 else 2
                    }
                    contactActionItem = ContactActionItem(
                        cg, iconId, captionStr, headerState, i, buildContactPoints(contactPointList), contactPoint
                    )
                    contactActionItem.clickListener = ContactActionCallback(0, this, contactActionItem)
                    // Call items have no long-click handler.
                    contactActionItem.longClickListener = null
                }
                actions.add(contactActionItem)
            }
        }
        return actions
    }

    /**
     * Get the URIs that can be used for the given action
     *
     * @param actionType The action performed
     */
    fun getContactPointsForAction(actionType: ContactActionType): List<URI>? {
        val ordinal = actionType.ordinal
        val deviceData = presenter
        // Ordinal 3 returns capabilityUris when the capability filter is on; otherwise it returns
        // the presenter's SMS URIs when SMS is on, or else the presenter's URIs for the action.
        // Ordinal 22 returns capabilityUris under the filter and otherwise the presenter's list.
        // Ordinal 23 merges several sources. Every other action uses the presenter's URIs for it.
        // When the filter applies, the list returned is the capabilityUris field itself.
        if (ordinal != 3) {
            if (ordinal != 22) {
                if (ordinal == 23) {
                    val availableUris = ArrayList<URI>()
                    val csCallUris = deviceData.getUrisFor(ContactActionType.CS_CALL)
                    val ipVoiceCallUris = deviceData.getUrisFor(ContactActionType.IP_VOICE_CALL)
                    val numberUris = ArrayList<URI>()
                    // Only numbers the device can call and that resolve to a phone URI are used.
                    // This step needs the contact to be loaded.
                    for (contactNumber in contact!!.phoneNumbers) {
                        if (!CallHelper.isCallableNumber(COMLibApp.getContext(), contactNumber.number)) {
                            continue
                        }
                        val uri = ContactAddressResolver.getPhoneUri(contactNumber) ?: continue
                        numberUris.add(uri)
                    }
                    val hasCS = !ListUtils.isEmpty(csCallUris)
                    val hasIPVoice = !ListUtils.isEmpty(ipVoiceCallUris)
                    val hasNumbers = !ListUtils.isEmpty(numberUris)

                    // Order by: CS, IP voice, phone numbers
                    if (hasCS) {
                        // Each group is removed before it is appended, so a URI found in more than
                        // one group appears only once, at the place of the last group that holds
                        // it. For example, CS [a, b], IP [b, c] and numbers [a] give [a, b], then
                        // [a, b, c], then [b, c, a].
                        availableUris.removeAll(csCallUris)
                        availableUris.addAll(csCallUris)
                    }
                    if (hasIPVoice) {
                        availableUris.removeAll(ipVoiceCallUris)
                        availableUris.addAll(ipVoiceCallUris)
                    }
                    if (hasNumbers) {
                        availableUris.removeAll(numberUris)
                        availableUris.addAll(numberUris)
                    }
                    return availableUris
                }
            } else if (FeatureFlags.isCapabilityFilterEnabled()) {
                return capabilityUris
            }
        } else {
            if (FeatureFlags.isCapabilityFilterEnabled()) {
                return capabilityUris
            }
            if (FeatureFlags.isSmsEnabled()) {
                return deviceData.getUrisFor(ContactActionType.SMS)
            }
        }
        return deviceData.getUrisFor(actionType)
    }

    /**
     * Returns the phone numbers and email addresses of the contact that can be reported
     */
    fun getNumbersAndEmailsAvailableToReport(): ArrayList<ContactPoint> {
        val contactPoints = ArrayList<ContactPoint>()

        val contact = contact
        // Without a contact the list is empty, so the report menu item is hidden and the report
        // action only logs a warning.
        if (contact == null) {
            AppLogger.warn(
                logTag,
                "getNumbersAndEmailsAvailableToReport", "getPhoneNumbersAndEmailsAvailableToReport: Invalid contact!"
            )
            return contactPoints
        }
        for (contactNumber in contact.phoneNumbers) {
            // Null entries are skipped, and a point is kept only when its resolved URI can be
            // reported. Phone numbers come before emails.
            if (contactNumber == null) continue
            if (ContactPointUtils.isReportable(ContactAddressResolver.getPhoneUri(contactNumber))) {
                contactPoints.add(contactNumber)
            }
        }
        for (contactEmail in contact.emails) {
            if (contactEmail == null) continue
            if (ContactPointUtils.isReportable(ContactAddressResolver.getEmailUri(contactEmail))) {
                contactPoints.add(contactEmail)
            }
        }
        return contactPoints
    }

    @WorkerThread
    final override fun onBlackListUpdated(
        blackListed: Set<URI>,
        listenerCancellationRequest: Boolean,
    ) {
        // Runs on a worker thread. The first capability URI found in the blacklist posts one
        // refresh to the UI thread and ends the scan, so an update posts at most one refresh.
        for (presenceUri in capabilityUris) {
            if (blackListed.contains(presenceUri)) {
                runOnUiThread(BlackListRefreshRunnable(this, 3))
                break
            }
        }
    }

    /**
     * Returns s followed by " - " and the RCS label. The label is colored when the theme defines
     * contactProfileRCSLabelColor; when that attribute resolves to 0, the text stays plain.
     */
    fun appendRcsLabel(s: String): CharSequence {
        val rcsLabel = getString(R.string.contact_profile_rcs_label)
        val ss = TextConcat.concat(s, " - ", rcsLabel)
        val colorAttr = ThemeResolver.resolveResourceId(R.attr.contactProfileRCSLabelColor)
        if (colorAttr == 0) {
            return ss
        }
        // The colored span starts where the label is found. For s "Mobile" the label starts at
        // index 9, after "Mobile - ", and the span ends at 9 plus the label length.
        val start = ss.indexOf(rcsLabel)
        // The color is read through the activity, so this needs the fragment attached.
        return TextStyles.colorize(ss, ContextCompat.getColor(activity!!, colorAttr), start, rcsLabel.length + start)
    }

    /**
     * Loads the contact's avatar at the given size and sends it to callback, with the theme's
     * avatar style, placeholder and a background border.
     */
    fun loadAvatar(contactId: Long, size: ImageSize, callback: ImageSource) {
        val shapeType = AvatarStyle.fromAttr(R.attr.contact_avatar_style)
        val options = ImageRequest.Builder()
        options.callback = callback
        options.size = size
        options.style = shapeType
        AvatarStyleResolver.resolve(R.attr.contact_avatar_style)
        options.placeholder = ThemeResolver.resolveResourceId(R.attr.avatarDefaultPlaceholderContactProfile)
        options.contactId = contactId
        PresenceUtils.checkAvailability()
        options.animate = false
        options.scale = 0.25f

        val bounds = size.toRectF()
        // The border shape is built for the size asked for, so each size gets its own border; its
        // fill is the theme's avatarBackgroundColor.
        val shape = ShapeFactory.create(AvatarShapes.getShapeType(shapeType), bounds)
        val transforms = AvatarBorderTransform(
            shape,
            ContextCompat.getColor(context!!, ThemeResolver.resolveResourceId(R.attr.avatarBackgroundColor))
        )
        options.transformations.add(transforms)
        ImageLoader.load(ImageRequest(options))
    }

    /**
     * Rebuilds everything shown from contact on the UI thread: the avatar click, the cached
     * capable and alert URIs, the menu, the list rows, the title, name, organization, phonetic
     * name, last-active text and presence. It does nothing when the fragment is no longer valid or
     * no contact is loaded, and it needs the views found in onActivityCreated.
     */
    @UiThread
    fun bindContact() {
        if (ActivityStateChecker.isFragmentValid(this) && contact != null) {
            avatarView!!.setOnClickListener(AvatarClickListener(this, 2))

            // capabilityUris becomes a copy of the presenter's capable URIs, so later reads see a
            // snapshot taken at this bind.
            capabilityUris = ArrayList(presenter.capableUris)
            val uris = ArrayList<ContactPoint>()
            // alertUris holds the contact's phone numbers. The alert sound item is hidden when it
            // is empty.
            uris.addAll(ContactPointUtils.getPhoneNumbers(contact))
            alertUris = uris

            // Menu items are updated only after both lists are refreshed, because the junk and
            // alert sound checks read them.
            updateMenuItems()

            // The list is only built when the view exists; the header and toolbar updates below
            // still run.
            if (view != null) {
                val rows = ArrayList<ProfileRow>()

                val showCall = shouldShowCallAction()
                val actions = buildPrimaryActions()
                // The first row is the header, holding the call flag and the primary actions.
                val row = AdapterRow()
                row.showCallAction = showCall
                row.actions = actions
                rows.add(row)

                // copy the presence values of the current actions row
                val adapter = adapter
                // The location and mood come from presence, so they are copied from the current
                // header row. Otherwise the new header would show none until updatePresence sets
                // them again.
                if (adapter != null) {
                    val currentActions = adapter.getHeaderPositions()
                    if (!currentActions.isEmpty()) {
                        val position = currentActions[0] as Int
                        val currentActionsRow = this.adapter!!.getItem(position) as AdapterRow
                        row.location = currentActionsRow.location
                        row.mood = currentActionsRow.mood
                    }
                }

                // Phone numbers
                for (phone in contact!!.phoneNumbers) {
                    // Labels are lower-cased in the app locale. A row that equals one already in
                    // the list is skipped, so repeated entries show once.
                    val label = phone.metadata.getText(requireContext()).toString()
                        .lowercase((LocaleManager.getInstance() as LocaleManagerImpl).getLocale())
                    val number = ContactRow()
                    number.type = ContactRow.Type.DATA
                    number.label = label
                    number.contactPoint = phone
                    if (!rows.contains(number)) {
                        rows.add(number)
                    }
                }

                // Email addresses
                for (email in contact!!.emails) {
                    // Email rows follow all phone rows and are built and de-duplicated the same
                    // way.
                    val emailLabel = email.metadata.getText(requireContext()).toString()
                        .lowercase((LocaleManager.getInstance() as LocaleManagerImpl).getLocale())
                    val addressRow = ContactRow()
                    addressRow.type = ContactRow.Type.DATA
                    addressRow.label = emailLabel
                    addressRow.contactPoint = email
                    if (!rows.contains(addressRow)) {
                        rows.add(addressRow)
                    }
                }

                val currentAdapter = this.adapter
                // This adapter is initialized only once
                if (currentAdapter == null) {
                    // The first build creates the adapter, attaches it to the list and scrolls to
                    // the top.
                    val newAdapter = ContactDataAdapter()
                    newAdapter.items = rows
                    newAdapter.hasHeader = true
                    newAdapter.listener = this
                    this.adapter = newAdapter
                    recyclerView!!.adapter = newAdapter
                    recyclerView!!.scrollToPosition(0)
                    recyclerView!!.post(ListPostRunnable(this, 4))
                } else {
                    // Later builds diff the old rows against the new ones, so only changed rows
                    // are redrawn. Both paths post ListPostRunnable, which runs after the list has
                    // processed the change.
                    val oldRows = currentAdapter.items
                    currentAdapter.items = rows
                    DiffUtil.calculateDiff(
                        ProfileDiffCallback(oldRows as ArrayList<ProfileRow>, rows)
                    ).dispatchUpdatesTo(this.adapter!!)
                    recyclerView!!.post(ListPostRunnable(this, 4))
                }
            }

            // Posts a contact-changed refresh for the shown contact, through the same handler that
            // a contact change event uses.
            onContactChanged(contact!!.id)

            updateNameIcon()

            val params = TitleFormatter.Params()
            params.contact = contact
            // The toolbar title gets the lock icon when the contact is blocked, and no icon (0)
            // otherwise.
            val title = TitleFormatterHelper.format(params, "params", params)
            val currentContact = contact
            toolbar!!.setTitleWithDrawable(
                title,
                if (currentContact != null && BlockHelper.isBlocked(currentContact)) {
                    ThemeResolver.resolveResourceId(R.attr.toolbarThreadLockerIcon)
                } else {
                    0
                }, true
            )

            if (nameView != null) {
                val nameParams = TitleFormatter.Params()
                nameParams.contact = contact
                // The large name view uses its own TitleFormatter and is skipped when the layout
                // has no name view.
                nameView!!.text = TitleFormatter().format(nameParams)
            }
            // Only the first organization is shown; the view is hidden when there is none.
            if (contact != null && !contact!!.organizations.isEmpty()) {
                organizationView!!.text = contact!!.organizations[0]
                organizationView!!.visibility = View.VISIBLE
            } else {
                organizationView!!.visibility = View.GONE
            }
            // The phonetic name view is hidden when the name is null or empty.
            if (contact != null && !TextUtils.isEmpty(contact!!.phoneticName)) {
                phoneticNameView!!.text = contact!!.phoneticName
                phoneticNameView!!.visibility = View.VISIBLE
            } else {
                phoneticNameView!!.visibility = View.GONE
            }

            // Update status and last active label
            updateLastActive()
            // Presence is combined over all of the contact's phone number URIs.
            updatePresence(PresenceUtils.getPresence(ContactUtils.toUriList(contact!!.phoneNumbers)))
        }
    }

    /**
     * Opens the report screen for one contact point. A point with no URI is logged as an
     * exception, not thrown, and nothing opens.
     */
    fun openContactPointReport(contactPoint: ContactPoint) {
        val contactPointAddress = ContactAddressResolver.getUri(contactPoint)
        if (contactPointAddress == null) {
            AppLogger.logException(IllegalStateException("Unable to get an URI for contactPoint " + contactPoint.toLogString()))
            return
        }
        IntentProvider.get()
        startActivity(IntentCreator.createReportContactIntent(context, contactPointAddress, contactId))
    }

    /**
     * Request an external activity to specify a custom ringtone for calls
     */
    fun requestExternalCallsRingtone(uri: URI) {
        DebugLogHelper.logValue("uri: ", uri, logTag, "requestExternalCallsRingtone")
        // The number is stored before the picker opens. Request code 36 sends the result to the
        // call ringtone branch of onActivityResult, and the picker starts on the number's current
        // call ringtone.
        pendingRingtoneUri = uri

        IntentProvider.get()
        val currentRingtoneUri = RingtoneUtils.getCallRingtoneUri(COMLibApp.getContext(), uri)
        val intent = IntentCreator.createRingtonePickerIntent(currentRingtoneUri, RingtoneManager.TYPE_RINGTONE)
        // When no app can pick ringtones, a snackbar tells the user.
        if (!ActivityUtils.startActivityForResultFromFragment(this, intent, 36)) {
            AppLogger.warn(logTag, "requestExternalCallsRingtone", "No application to handle intent. $intent")
            Snackbar.make(view!!, R.string.action_cant_be_started, Snackbar.LENGTH_SHORT).show()
        }
    }

    /**
     * Request an external activity to specify a custom ringtone for notifications
     */
    fun requestExternalNotificationRingtone(uri: URI) {
        DebugLogHelper.logValue("uri: ", uri, logTag, "requestExternalNotificationRingtone")
        // The number is stored for the result. Request code 37 sends it to the alert tone branch
        // of onActivityResult.
        pendingRingtoneUri = uri

        IntentProvider.get()
        // The current alert tone is looked up with the normalized URI, so the picker opens on the
        // tone stored for that form.
        val currentRingtoneUri = RingtoneUtils.getNotificationRingtoneUri(
            COMLibApp.getContext(),
            UriNormalizer.normalize(uri)
        )
        val intent = IntentCreator.createRingtonePickerIntent(currentRingtoneUri, RingtoneManager.TYPE_NOTIFICATION)
        if (!ActivityUtils.startActivityForResultFromFragment(this, intent, 37)) {
            AppLogger.warn(
                logTag,
                "requestExternalNotificationRingtone",
                "No application to handle intent. $intent"
            )
            Snackbar.make(view!!, R.string.action_cant_be_started, Snackbar.LENGTH_SHORT).show()
        }
    }

    // Shows a toast in case the desired action couldn't be performed.
    fun safeStartActivity(intent: Intent) {
        if (!ActivityUtils.startActivityFromFragment(this, intent)) {
            AppLogger.warn(
                logTag, "safeStartActivity",
                "No application to handle intent. $intent"
            )
            // A toast is shown when the activity cannot start.
            ActivityUtils.showToast(R.string.contacts_action_cannot_be_started, 0, activity)
        }
    }

    /**
     * Applies an alert tone for uri, where a null sound clears it. When the notification channel
     * needs the user's confirmation, a dialog is shown instead. The change is then applied later,
     * on the dialog's positive answer in processOnDialogResult, using the URI and channel sound
     * stored in the positive button's payload.
     */
    fun setNotificationRingtone(
        context: Context,
        uri: URI,
        notificationChannelRingtoneUri: Uri?,
    ) {
        if (NotificationChannelHelper.needsConfirmation(context, uri, notificationChannelRingtoneUri)) {
            // show confirmation dialog
            val positiveButton = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE")
            positiveButton.text = R.string.notification_channel_info_change_confirmation_dialog_continue_button.toString()

            val config = DialogBundle(Bundle())
            config.putSerializable("com.ixvano.android.msg.URI", uri)
            // The channel sound is only put in the payload when there is one; the dialog handler
            // reads a missing key as null.
            if (notificationChannelRingtoneUri != null) {
                config.putParcelable("com.ixvano.android.msg.NOTIFICATION_CHANNEL_RINGTONE_URI", notificationChannelRingtoneUri)
            }
            positiveButton.payload = config

            val options = DialogBundle(Bundle())
            val dialogBundle = DialogBundle(Bundle())
            val ltbn = ArrayList<DialogButton>()
            val ltdo = ArrayList<WmcDialogOption>()

            val title = R.string.notification_channel_info_change_confirmation_dialog_title.toString()
            val dialogBody = R.string.notification_channel_info_change_confirmation_dialog_message.toString()

            // buttons
            val negativeButton = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE")
            negativeButton.text = R.string.notification_channel_info_change_confirmation_dialog_cancel_button.toString()

            ltbn.add(negativeButton.build())
            ltbn.add(positiveButton.build())

            // Only the positive button carries the payload, so a negative answer finds no URI and
            // changes nothing.
            DialogHelper.show(
                this,
                DialogConfig(
                    "com.ixvano.android.msg.NOTIFICATION_CHANNEL_CONTACT_PROFILE_RINGTONE_CHANGE_DIALOG",
                    true, false, false, title, dialogBody, false, ltbn, ltdo, options, dialogBundle, null, null
                )
            )
        } else {
            // No confirmation needed: the tone is applied at once.
            RingtoneUtils.applyNotificationRingtone(context, uri, notificationChannelRingtoneUri)
        }
    }

    /**
     * Shows the on or off favorite icon, and a title made of the favorite label followed by yes or
     * no, from the contact's starred flag.
     */
    fun updateFavoriteMenu() {
        val starred = contact!!.starred
        val icon = ThemeResolver.resolveResourceId(if (starred) R.attr.favoriteOn else R.attr.favoriteOff)
        toolbar!!.setMenuItemIcon(R.id.action_favorite, icon)
        toolbar!!.setMenuItemTitle(
            R.id.action_favorite,
            context!!.getString(R.string.cd_favorite) + " " + context!!.getString(if (starred) R.string.dialog_yes else R.string.dialog_no)
        )
    }

    /**
     * Shows the last-active text of the most recently active registered phone number. The view is
     * hidden when that text is empty, when the contact has no phone numbers, or when the feature
     * is off.
     */
    fun updateLastActive() {
        val contact = contact!!
        var status: String? = ""

        if (contact.phoneNumbers.size > 0 && TextHelper.isLastActiveEnabled()) {
            var uriLastActive: URI? = null
            var date: Date? = null
            // The first registered URI is always taken. A later URI replaces it only when its date
            // is known and either no date is kept yet or the kept date is earlier. For example,
            // dates null, 10:00 and 09:00 keep the second URI.
            for (uri in ContactUtils.toUriList(contact.phoneNumbers)) {
                val capabilities = CapabilitiesManager.getInstance().getCapabilities(uri)
                if (capabilities != null && capabilities.isRegistered()) {
                    val capabilityDate = capabilities.getLastActiveDate()
                    // Keep the most recently active URI
                    if (uriLastActive != null &&
                        (capabilityDate == null || date != null && !date.before(capabilityDate))
                    ) {
                        continue
                    }
                    uriLastActive = uri
                    date = capabilityDate
                }
            }
            // TextHelper builds the text from the chosen URI. When no URI is registered, it gets
            // null.
            status = TextHelper.getLastActiveText(uriLastActive)
        }
        if (TextUtils.isEmpty(status)) {
            lastActiveView!!.visibility = View.GONE
        } else {
            lastActiveView!!.visibility = View.VISIBLE
            lastActiveView!!.text = status
        }
    }

    /**
     * Writes the formatted locality and country into the header row and redraws that row. It needs
     * the adapter and does nothing when there is no header.
     */
    fun updateLocationAddress(s: String?, s1: String?) {
        val pendingActions = adapter!!.getHeaderPositions()
        if (!pendingActions.isEmpty()) {
            val position = pendingActions[0] as Int
            (adapter!!.getItem(position) as AdapterRow).location = PresenceUtils.formatLocation(s, s1)
            adapter!!.refreshItem(position)
        }
    }

    fun updateNameIcon() {
        if (nameView == null) {
            return
        }
        // The name gets the lock icon when blocked and loses every compound drawable otherwise, so
        // unblocking removes the icon.
        if (BlockHelper.isBlocked(contact)) {
            nameView!!.setCompoundDrawablesWithIntrinsicBounds(
                ThemeResolver.resolveResourceId(R.attr.lockerContactDetailsIcon), 0, 0, 0
            )
        } else {
            nameView!!.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
    }

    final override fun onVoiceCallNumberChanged(l: Long) {
        // Ignore changes of other contacts
        if (l != contactId) return
        val uri = VoiceCallActionManager.getDefaultNumber(l)
        // Posts the contact's current default number to the UI thread. It may be null after the
        // default was cleared.
        runOnUiThread(VoiceCallUriRunnable(2, this, uri))
    }

    /**
     * Applies presence to the header row, then reloads the avatar and the toolbar logo. It does
     * nothing unless presence is enabled, the contact has phone numbers and presenceData is not
     * null.
     */
    fun updatePresence(presenceData: PresenceData?) {
        if (FeatureFlags.isPresenceEnabled() && contact!!.phoneNumbers.size > 0 && presenceData != null) {
            val actionPendings = adapter!!.getHeaderPositions()
            if (!actionPendings.isEmpty()) {
                val position = actionPendings[0] as Int
                val presenceRow = adapter!!.getItem(position) as AdapterRow

                // Blocked contacts show neither location nor mood.
                if (!BlockHelper.isBlocked(contact)) {
                    val location = presenceData.getLocation()
                    // An invalid location clears the row. A cached address is applied at once;
                    // otherwise the address is resolved asynchronously and EventHandler receives
                    // the result.
                    if (!location.isValid()) {
                        presenceRow.location = null
                    } else {
                        val address = (LocationManager.getInstance() as LocationManagerImpl).getCachedAddress(
                            location.getLatitude(), location.getLongitude()
                        )
                        if (address != null) {
                            updateLocationAddress(address.locality, address.country)
                        } else {
                            (LocationManager.getInstance() as LocationManagerImpl).resolveAddress(
                                location.getLatitude(), location.getLongitude(),
                                EventHandler(this)
                            )
                        }
                    }
                } else {
                    presenceRow.location = null
                }

                if (!BlockHelper.isBlocked(contact)) {
                    val mood = presenceData.getMood()
                    if (TextUtils.isEmpty(mood)) {
                        presenceRow.mood = null
                    } else {
                        // The mood is shown in double quotes, so Happy becomes "Happy"; an empty
                        // mood is cleared.
                        presenceRow.mood = TextWrapper.wrap("\"", mood, "\"")
                    }
                } else {
                    presenceRow.mood = null
                }
                // The row is redrawn after both fields are set. With a cached address,
                // updateLocationAddress has already redrawn it once.
                adapter!!.refreshItem(position)
            }

            // Update avatar and toolbar logo
            loadAvatar(
                contactId,
                ActivityUtils.getDimensionSize(context, R.dimen.toolbar_center_image_size, R.dimen.toolbar_center_image_size),
                AvatarCallback(this)
            )
            // After the header image load above, the same avatar is loaded again at the toolbar's
            // logo size, for the logo.
            val logoSize = toolbar!!.logoSize
            loadAvatar(contactId, ImageSize(logoSize, logoSize), ToolbarLogoCallback(this, 0))
        }
    }

    /**
     * Sets each toolbar item's visibility, title and enabled state from the contact, its blocked
     * and junk state and the configuration. It needs toolbar and contact set, and it makes this
     * fragment the menu click listener again.
     */
    fun updateMenuItems() {
        toolbar!!.setOnMenuItemClickListener(this)
        ContactPointUtils.isEditingSupported()
        toolbar!!.setMenuItemVisibility(R.id.action_favorite, true)
        updateFavoriteMenu()
        toolbar!!.setMenuItemVisibility(R.id.action_edit, ContactPointUtils.isEditingSupported())
        val currentContact = contact!!
        // Sharing a vCard needs at least one phone number or email, and the vCard share feature
        // on.
        toolbar!!.setMenuItemVisibility(
            R.id.action_share_vcard,
            (currentContact.phoneNumbers.size != 0 || currentContact.emailCount() != 0) && FeatureFlags.isVcardShareEnabled()
        )

        // check if the contact is a junk contact to enable/disable "mark as non junk"
        if (BlackListState.isJunk(capabilityUris)) {
            toolbar!!.setMenuItemVisibility(R.id.action_mark_as_non_junk, true)
        } else {
            toolbar!!.setMenuItemVisibility(R.id.action_mark_as_non_junk, false)
        }

        // "block contact" is only available when the contact has valid contact points
        val blockContact = contact
        if (blockContact != null) {
            val validContactPoints: List<ContactPoint>
            // Until the address caches are ready no point counts as valid, so blocking stays
            // hidden. Once they are ready, phone numbers and emails with valid URIs are counted.
            if (!ContactAddressResolver.cachesReady) {
                AppLogger.warn("ContactUtils", "getValidContactPoints", "URIs caches is not ready")
                validContactPoints = ArrayList(0)
            } else {
                val list = ArrayList<ContactPoint>()
                for (contactNumber in blockContact.phoneNumbers) {
                    if (contactNumber == null || !ContactUtils.isValidUri(NumberUriHelper.toUri(contactNumber))) {
                        continue
                    }
                    list.add(contactNumber)
                }
                for (email in blockContact.emails) {
                    if (email == null) {
                        continue
                    }
                    if (ContactUtils.isValidUri(ContactAddressResolver.getEmailUri(email))) {
                        list.add(email)
                    }
                }
                validContactPoints = list
            }
            if (!validContactPoints.isEmpty()) {
                toolbar!!.setMenuItemVisibility(R.id.action_block_contact, true)
                // The title offers unblock for a blocked contact and block otherwise.
                toolbar!!.setMenuItemTitle(
                    R.id.action_block_contact,
                    if (BlockHelper.isBlocked(contact)) R.string.blacklist_unblock else R.string.blacklist_block
                )
            } else {
                toolbar!!.setMenuItemVisibility(R.id.action_block_contact, false)
            }
        } else {
            toolbar!!.setMenuItemVisibility(R.id.action_block_contact, false)
        }

        val configManager = ConfigManager.instance
        // Reporting needs the config enabled and at least one reportable number or email.
        if (configManager.enabled && !getNumbersAndEmailsAvailableToReport().isEmpty()) {
            toolbar!!.setMenuItemVisibility(R.id.action_report_contact, true)
        } else {
            toolbar!!.setMenuItemVisibility(R.id.action_report_contact, false)
        }

        // Delete is shown under the same editing-support rule as edit.
        toolbar!!.setMenuItemVisibility(R.id.action_delete, ContactPointUtils.isEditingSupported())

        // This reads as (not configurable and messaging off) or no alert URIs, and any of these
        // hides the item. When shown, the item is enabled according to the ALERT_SOUND_ENABLED
        // setting.
        if (!configManager.isAlertSoundConfigurable() && !FeatureFlags.isMessagingEnabled() || alertUris.isEmpty()) {
            toolbar!!.setMenuItemVisibility(R.id.action_alert_sound, false)
        } else {
            toolbar!!.setMenuItemVisibility(R.id.action_alert_sound, true)
            toolbar!!.setMenuItemEnabled(
                R.id.action_alert_sound,
                (SettingsManager.getInstance() as SettingsManagerImpl).getSetting(SettingKey.ALERT_SOUND_ENABLED)
            )
        }
    }

    /**
     * Lists availableUris as dialog options for contactActionItem. Each option's payload returns
     * the action type, the point and showForCallsOptions to startAction through
     * processOnDialogResult. Points with a capable URI get the RCS label, and points with no URI
     * are left out.
     */
    @UiThread
    fun showContactPointDialog(
        contactActionItem: ContactActionItem,
        availableUris: List<ContactPoint>,
        showForCallsOptions: Boolean,
    ) {
        val pickMode = contactActionItem.pickMode
        val type = contactActionItem.type
        // The title is the action's label only when pickMode is 1; any other mode leaves it empty.
        val title = if (pickMode - 1 != 0) "" else type.getLabel(true)

        // Create dialog
        val options = DialogBundle(Bundle())
        val config = DialogBundle(Bundle())
        val buttons = ArrayList<DialogButton>()
        val tray = ArrayList<WmcDialogOption>()
        val dialogConfig = DialogConfig(
            "com.ixvano.android.msg.CONTACT_SELECT_CONTACT_POINT", true, true, false, title, "", false,
            buttons, tray, options, config, null, null
        )
        // Get all the URIs with capabilities
        val capableUris = CapabilityUtils.toArrayList(presenter.capableUris)
        for (contactPoint in availableUris) {
            val contactPointAddress = ContactAddressResolver.getUri(contactPoint) ?: continue
            val containsCapability = capableUris.contains(contactPointAddress)

            val o = DialogBundle(Bundle())
            o.putSerializable("com.ixvano.android.msg.CAPABILITY_SERVICE", type)
            o.putParcelable("com.ixvano.android.msg.CONTACT_POINT", contactPoint)
            o.putSerializable("com.ixvano.android.msg.VOICE_CALL_SELECTION_PENDING", showForCallsOptions)
            val ch: ChoiceBuilder
            if (containsCapability) {
                ch = ChoiceBuilder(UniqueIdHelper.randomId("toString(...)"))
                ch.setValue(contactPoint.value)
                ch.setDisplayText(appendRcsLabel(contactPoint.metadata.getText(requireContext()).toString()))
                ch.payload = o
            } else {
                ch = ChoiceBuilder(UniqueIdHelper.randomId("toString(...)"))
                ch.setValue(contactPoint.value)
                ch.setDisplayText(contactPoint.metadata.getText(requireContext()).toString())
                ch.payload = o
            }
            dialogConfig.addOption(ch)
        }
        if (!showForCallsOptions) {
            // The vibration is skipped when the dialog is shown for call options.
            ActivityStateChecker.vibrate(COMLibApp.getContext(), longArrayOf(0L, 100L))
        }

        DialogHelper.show(this, dialogConfig)
    }

    /**
     * Return if the call action should be shown.
     */
    fun shouldShowCallAction(): Boolean {
        // The checks run in this order, and each can hide the action: a restricted control state
        // when the config is off and the call action is not forced, a blocked contact, a service
        // contact, or address caches that are not ready. After that, a contact with phone numbers
        // shows the action when invites or SMS are enabled, and a contact with only emails shows
        // it when it has any.
        val enabled = ConfigManager.instance.enabled
        if (!enabled && (ControlManager.getInstance() as ControlManagerImpl).restricted && !FeatureFlags.isCallActionForced()) {
            return false
        }

        if (BlockHelper.isBlocked(contact)) {
            return false
        }

        if (ContactPointUtils.isServiceContact(contact)) {
            return false
        }

        if (!ContactAddressResolver.cachesReady) {
            return false
        }

        if (!ContactPointUtils.getPhoneNumbers(contact).isEmpty()) {
            return SocialInviteUtils.isInviteEnabled() || FeatureFlags.isSmsEnabled()
        }

        return !ContactPointUtils.getEmailPoints(contact).isEmpty()
    }

    // Call the appropriate application to perform the specified action.
    fun startAction(actionType: ContactActionType, contactPoint: ContactPoint?, showForCallsOptions: Boolean) {
        AppLogger.debug(logTag, "startAction", "Action selected: $actionType; Contact point: $contactPoint")
        // A null contact point does nothing.
        if (contactPoint == null) {
            return
        }

        // The blocked check is skipped for ordinal 29 unless this app is the default SMS app. A
        // blocked address gets the unblock dialog, and BlockedActionCallback keeps the action, the
        // point and the flag.
        if (actionType.ordinal != 29 || SMSPolicyHelper.getInstance().isDefaultSmsApp(activity)) {
            // Check if number is blocked
            val blockedAddress = ContactAddressResolver.getUri(contactPoint)
            if (blockedAddress != null && (BlackListManager.getInstance() as BlackListManagerImpl).isBlocked(blockedAddress)) {
                BlockHelper.showUnblockDialog(
                    BlockedActionCallback(this, actionType, contactPoint, showForCallsOptions), blockedAddress
                )
                return
            }
        }
        val contactPointAddress = ContactAddressResolver.getUri(contactPoint)
        // A missing URI stops every action except EMAIL, which only needs the point's value.
        if (contactPointAddress == null && actionType != ContactActionType.EMAIL) {
            AppLogger.debug(logTag, "startAction", "No URI found for contactPoint, ignoring..")
            return
        }

        when (actionType.ordinal) {
            3 -> {
                val data = ReportBuilder.buildMessageReport(1, "contact-profile")
                AnalyticsManager.getInstance().report(data)
                IntentProvider.get()
                safeStartActivity(IntentCreator.createChatIntent(activity, contactPointAddress))
            }
            // Voice call actions. With showForCallsOptions the voice action selection task is
            // posted for the peer. Otherwise the action set for this number is used. A disabled
            // setting clears the contact's default number, first in the in-memory map and then in
            // storage on the manager's strand, and no call starts.
            4, 23, 24 -> {
                val source = CallInfo.Builder(contactPoint.value)
                source.username = contactPointAddress!!.username
                val peerInfo = source.build()
                if (showForCallsOptions) {
                    val enrichedCall = CapabilitiesManager.getInstance().isEnrichedCallSupported(contactPointAddress)
                    runOnUiThread(CallVoiceActionTask(this, peerInfo, contactPointAddress, enrichedCall))
                } else {
                    val optDefaultNumber = VoiceCallActionManager.getVoiceCallAction(contactPointAddress)
                    if (!optDefaultNumber.enabled) {
                        DebugLogHelper.logValue("Clearing default number ", contactPointAddress, logTag, "startVoiceCall")
                        val r = contactId
                        IdLogHelper.logId(r, "contactId=", "VoiceCallActionManager", "clearVoiceCallNumberForContact")
                        VoiceCallActionManager.numbersByContact.remove(r)
                        val builder = WmcTask.Builder("VoiceCallActionManager.clearVoiceCallNumberForContact")
                        builder.setStrand(VoiceCallActionManager.taskStrand)
                        builder.runnable = VoiceCallNumberClearRunnable(r)
                        WmcTaskDispatcher.dispatch(builder)
                    } else {
                        // An enabled setting starts the call with its stored action and line
                        // identity through startCallForAction.
                        startCallForAction(optDefaultNumber.action, peerInfo, optDefaultNumber.lineIdentity)
                    }
                }
            }
            // Video calls: a video-only call to the single peer, with start mode 1, enriched,
            // checking connectivity. It starts only when the permission check passes; otherwise
            // the params go to VideoCallPermissionCallback.
            5, 25 -> {
                val peers = ListUtils.singletonSet(UriConverter.toPeer(contactPointAddress))
                val callType = CallDefinitions.CallType.CALLTYPE_VIDEO_ONLY
                if (ListUtils.isEmpty(peers) || callType == null) {
                    throw IllegalArgumentException(MessageFormatter.format("invalid params mPeers=", peers, " callType=", callType))
                }
                val params = CallStartParams()
                params.peers = peers
                params.startMode = 1
                params.callType = callType
                params.subject = null
                params.enriched = true
                params.checkConnectivity = true
                params.source = "contact-profile"
                params.conference = false
                params.fallbackNumber = ""
                params.lineIdentity = null
                if (!CallHelper.checkVideoCallPermissions(this, VideoCallPermissionCallback(1, this, params))) {
                    return
                }
                startCall(params)
            }
            8, 22 -> {
                IntentProvider.get()
                // Opens the messaging screen for the address, with a toast when no activity
                // handles it.
                safeStartActivity(IntentCreator.createMessagingIntent(activity, contactPointAddress))
            }
            9 -> {
                IntentProvider.get()
                // Opens the audio message screen for the address, with the other two arguments set
                // to false and null.
                safeStartActivity(IntentCreator.createAudioMessageIntent(activity, contactPointAddress, false, null))
            }
            28 -> {
                val source = CallInfo.Builder(contactPoint.value)
                source.username = contactPointAddress!!.username
                // Starts with action 1, which is a voice call without enrichment and with no
                // fallback.
                startCallForAction(1, source.build(), null)
            }
            29 -> {
                val data = ReportBuilder.buildMessageReport(1, "contact-profile")
                AnalyticsManager.getInstance().report(data)

                val intent: Intent
                // Chat-only mode always opens a chat. Otherwise the conversation opens in this app
                // when messaging is on and either SMS over RCS is on or this is the default SMS
                // app; in the remaining cases the SMS app is used with the point's value.
                if (!ConfigManager.instance.isChatOnlyMode()) {
                    if (FeatureFlags.isMessagingEnabled() &&
                        (FeatureFlags.isSmsOverRcsEnabled() || SMSPolicyHelper.getInstance().isDefaultSmsApp(activity))
                    ) {
                        IntentProvider.get()
                        intent = IntentCreator.createConversationIntent(activity, contactPointAddress, 0, null, true)
                    } else {
                        IntentProvider.get()
                        intent = IntentCreator.createSmsIntent(contactPoint.value, null)
                    }
                } else {
                    IntentProvider.get()
                    intent = IntentCreator.createChatIntent(activity, contactPointAddress)
                }
                safeStartActivity(intent)
            }
            30 -> {
                activity
                ConversationUtils.checkFeatures()
                IntentProvider.get()
                // Open a compose view for the selected address
                val addresses = arrayOf(contactPoint.value)
                safeStartActivity(IntentCreator.createEmailIntent(activity, addresses))
            }
            else -> AppLogger.warn(logTag, "startAction", "Invalid action selected: $actionType")
        }
    }

    /**
     * Reads the contact id from the arguments, finds the views and sets up the toolbar. The
     * contact data is loaded later, in onResume. Without the id argument the error is logged and
     * the screen closes.
     */
    final override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        if (savedInstanceState != null) {
            // Restores the number that is waiting for a picker result after recreation.
            pendingRingtoneUri = savedInstanceState.getSerializable("BUNDLE_KEY_PENDING_RINGTONE_URI") as URI?
        }

        val args = arguments
        if (args != null && args.containsKey("com.ixvano.android.msg.intent.extra.CONTACT_ID")) {
            contactId = args.getLong("com.ixvano.android.msg.intent.extra.CONTACT_ID")

            if (!PermissionHelper.hasPermission("android.permission.READ_CONTACTS")) {
                // A missing READ_CONTACTS permission is requested with code 56. Setup carries on
                // without waiting for the answer.
                PermissionHelper.requestPermissions(activity, arrayOf("android.permission.READ_CONTACTS"), 56)
            }

            activity!!.onAttachFragment(this)

            if (ActivityStateChecker.isFragmentValid(this)) {
                // Views are only looked up while the fragment is valid. The other methods use them
                // with !!, so they depend on this lookup.
                avatarView = view!!.findViewById(R.id.iv_avatar_photo)
                appBarLayout = view!!.findViewById(R.id.appbar_layout)
                nameView = view!!.findViewById(R.id.tv_contact_profile_name)
                organizationView = view!!.findViewById(R.id.tv_contact_profile_organization)
                phoneticNameView = view!!.findViewById(R.id.tv_contact_profile_phonetic_name)
                lastActiveView = view!!.findViewById(R.id.tv_contact_profile_last_active_status)
                toolbar = view!!.findViewById(R.id.toolbar)
                recyclerView = view!!.findViewById(R.id.rv_contact_data)
                collapsingToolbar = view!!.findViewById(R.id.ctl_collapsing_toolbar)

                toolbar!!.inflateMenu(R.menu.contact_profile_menu)

                // This must be called after inflateMenu
                toolbar!!.setupNavigation(0, activity)

                val params = TitleFormatter.Params()
                params.contact = contact
                val title = TitleFormatterHelper.format(params, "params", params)
                val currentContact = contact
                toolbar!!.setTitleWithDrawable(
                    title,
                    if (currentContact != null && BlockHelper.isBlocked(currentContact)) {
                        ThemeResolver.resolveResourceId(R.attr.toolbarThreadLockerIcon)
                    } else {
                        0
                    }, true, 4
                )

                // The logo starts empty; updatePresence loads the avatar into it later.
                toolbar!!.setEmptyLogo()
                appBarOffsetListener = AppBarOffsetListener(this)
            }

            // The opened event is tracked only on a fresh creation, not after recreation.
            if (savedInstanceState == null) {
                EventTracker.track("EVENT_CONTACTS_DETAILS_OPENED")
            }
            // Contact data is loaded on resume
            return
        }
        AppLogger.error(logTag, "onActivityCreated", "Failed to open contact details: The bundle is empty or is not complete")
        closeScreen()
    }

    /**
     * Applies the ringtone picker result to pendingRingtoneUri. ringtoneDialogOpen is cleared for
     * any result first, and a cancelled or failed pick changes nothing.
     */
    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ringtoneDialogOpen = false

        // Validate the result
        if (resultCode != Activity.RESULT_OK) {
            AppLogger.error(logTag, "onActivityResult", "Action failed")
            return
        }

        when (requestCode) {
            // Code 37 is the alert tone pick. It may still need the channel confirmation, so it
            // goes through setNotificationRingtone. If no pending number is known, the result is
            // dropped.
            37 -> {
                if (pendingRingtoneUri == null) {
                    AppLogger.error(
                        logTag, "onActivityResult",
                        "REQUEST_CODE_PICK_RINGTONE_NOTIFICATIONS. Invalid pending ringtone URI"
                    )
                    return
                }

                val uri = data!!.getParcelableExtra<Uri>(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)
                setNotificationRingtone(this.context!!, pendingRingtoneUri!!, uri)

                val analyticsData = ReportBuilder.buildEvent("ux-contacts-set-alert-tone")
                analyticsData.addPayload("source", "contact-profile")
                AnalyticsManager.getInstance().report(analyticsData)

                AppLogger.debug(
                    logTag, "onActivityResult", "changed " +
                            "notification ringtone for $pendingRingtoneUri to: $uri"
                )
            }
            // Code 36 is the call ringtone pick, written directly with no confirmation. A null
            // pick makes the same call as the set-default option.
            36 -> {
                if (pendingRingtoneUri == null) {
                    AppLogger.error(
                        logTag, "onActivityResult", "REQUEST_CODE_PICK_RINGTONE_CALLS. Invalid pending ringtone URI"
                    )
                    return
                }

                val uri = data!!.getParcelableExtra<Uri>(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)

                RingtoneUtils.setCallRingtone(pendingRingtoneUri, uri)

                val analyticsData = ReportBuilder.buildEvent("ux-contacts-set-ringtone")
                analyticsData.addPayload("source", "contact-profile")
                AnalyticsManager.getInstance().report(analyticsData)

                AppLogger.debug(
                    logTag, "onActivityResult", "changed call ringtone for " +
                            pendingRingtoneUri + " to: " + uri
                )
            }
        }
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.contact_profile_fragment, container, false)
    }

    final override fun onDestroyView() {
        super.onDestroyView()

        // The presenter stops calling back into this fragment once its view is gone.
        presenter.listener = null
    }

    final override fun onEventRegistration(
        state: Session.SessionState,
        reason: Session.SessionRegistrationError,
        peerId: Int,
        contextId: Int
    ) {
        // Ignored before a contact is loaded; otherwise a refresh is posted to the UI thread.
        if (null == contact) {
            AppLogger.warn(
                logTag, "onEventRegistration",
                "invalid state | contact: null | activity: $activity"
            )
            return
        }
        runOnUiThread(RegistrationRefreshRunnable(this, 5))
    }

    /**
     * Handles each toolbar item and returns true for the items it knows. Any tap is dropped,
     * returning false, once the fragment is no longer valid.
     */
    final override fun onMenuItemClick(item: MenuItem): Boolean {
        if (!ActivityStateChecker.isFragmentValid(this)) {
            AppLogger.warn(logTag, "onMenuItemClick", "Discarded. view not available anymore")
            return false
        }
        val menuItemId = item.itemId
        if (menuItemId == R.id.action_favorite) {
            AppLogger.debug(logTag, "toggleStarred", "Toggle starred selected")

            // Ignore new requests while the previous one is pending
            if (!favoriteRequested) {
                favoriteRequested = true
                val instance = ContactManager.getInstance()
                val currentContact = contact!!
                // Asks for the opposite of the current starred flag; FavoriteCallback receives the
                // result.
                instance.setStarred(
                    !currentContact.starred, currentContact.id,
                    currentContact.lookupKey, FavoriteCallback(this)
                )
            }
            return true
        }
        var editorIntent: Intent? = null
        if (menuItemId == R.id.action_edit) {
            AppLogger.debug(logTag, "onMenuItemClick", "Edit contact")

            IntentProvider.get()
            val act = activity
            val currentContact = contact
            // Editor type ordinal 1 opens the in-app editor with the contact id. Ordinals 0 and 2
            // open the system contact editor on the contact's lookup URI and ask it to finish
            // after saving. Either result comes back with request code 87.
            when (ContactPointUtils.getEditorType().ordinal) {
                1 -> {
                    editorIntent = Intent(act, ContactEditorActivity::class.java)
                    editorIntent.action = "com.ixvano.android.msg.intent.action.EDIT_CONTACT"
                    editorIntent.putExtra("com.ixvano.android.msg.intent.extra.CONTACT_ID", currentContact!!.id)
                }
                0, 2 -> {
                    editorIntent = Intent("android.intent.action.EDIT")
                    editorIntent.putExtra("finishActivityOnSaveCompleted", true)
                    editorIntent.setDataAndType(
                        ContactsContract.Contacts.getLookupUri(currentContact!!.id, currentContact.lookupKey),
                        "vnd.android.cursor.item/contact"
                    )
                }
            }

            if (!ActivityUtils.startActivityForResultFromFragment(this, editorIntent, 87)) {
                AppLogger.warn(
                    logTag, "onMenuItemClick",
                    "No application to handle intent. $editorIntent"
                )
                // When no editor can start, a snackbar tells the user.
                Snackbar.make(view!!, R.string.action_cant_be_started, Snackbar.LENGTH_SHORT).show()
            }
            return true
        }
        if (menuItemId == R.id.action_share_vcard) {
            val data = ReportBuilder.buildShareReport("contact-profile", false)
            AnalyticsManager.getInstance().report(data)

            // The vCard share opens the contact picker for a single contact point with file
            // transfer capability. Recents, search and phone numbers are on; groups, self, blocked
            // and favorites are off; and this contact is passed in.
            val pickType = PickType.PICK_CONTACT_POINT
            ArrayList<Any>()
            val preselectedContacts = ArrayList<Contact>()
            val excludedContacts = ArrayList<Contact>()
            val preselectedPoints = ArrayList<ContactPoint>()
            val excludedPoints = ArrayList<ContactPoint>()
            val disabledPoints = ArrayList<ContactPoint>()
            val selectionMode = SelectionMode.NONE
            val filters = ContactFilters.create(1)
            val capability = ContactActionType.FILE_TRANSFER
            ConversationUtils.checkFeatures()
            IntentProvider.get()
            val act = activity
            val options = ContactOptions()
            options.pickType = pickType
            options.capabilityService = capability
            options.contactFilters = filters
            options.displayMode = 2
            options.minSelected = 0
            options.title = null
            options.subtitle = null
            options.initialTab = 0
            options.maxSelected = 1
            options.searchEnabled = true
            options.showPhoneNumbers = true
            options.limit = -1
            options.showGroups = false
            options.showSelf = false
            options.showBlocked = false
            options.showRecents = true
            options.allowEmpty = false
            options.preselectedCount = 0
            options.showFavorites = false
            options.preselectedContacts = preselectedContacts
            options.excludedContacts = excludedContacts
            options.preselectedPoints = preselectedPoints
            options.excludedPoints = excludedPoints
            options.disabledPoints = disabledPoints
            options.selectionMode = selectionMode
            options.ignoreReason = false
            val contacts = ListUtils.singletonList(contact)
            startActivity(IntentCreator.createContactPickerIntent(act, options, 1, 5, contacts, null))
            return true
        }
        if (menuItemId == R.id.action_mark_as_non_junk) {
            // Clears the junk flag on all capable URIs.
            BlackListState.setJunk(capabilityUris, false)
            return true
        }
        if (menuItemId == R.id.action_block_contact) {
            // Report the block action to analytics
            if (BlockHelper.toggleBlock(contact)) {
                val analyticsData = ReportBuilder.buildBlockReport("contact-profile")
                AnalyticsManager.getInstance().report(analyticsData)
            }
            return true
        }
        val presenter = this.presenter
        if (menuItemId == R.id.action_report_contact) {
            // Pick a contact point to report if more than one is available
            val contactPointsAvailableToReport = getNumbersAndEmailsAvailableToReport()
            // With no points a warning is logged, and one point is reported directly. Several
            // points open a dialog whose answer returns as CONTACT_PICK_CONTACT_POINT_TO_REPORT.
            if (contactPointsAvailableToReport.isEmpty()) {
                AppLogger.warn(logTag, "doReportContactAction", "There is no contact points to report!")
            } else if (contactPointsAvailableToReport.size == 1) {
                openContactPointReport(contactPointsAvailableToReport[0])
            } else {
                val options = DialogBundle(Bundle())
                val config = DialogBundle(Bundle())
                val buttons = ArrayList<DialogButton>()
                val tray = ArrayList<WmcDialogOption>()

                val title = getString(R.string.report_contact_pick_contact_to_report_dialog_title)
                val dialogConfig = DialogConfig(
                    "com.ixvano.android.msg.CONTACT_PICK_CONTACT_POINT_TO_REPORT", true, true, false,
                    title, "", false, buttons, tray, options, config, null, null
                )
                // Get all the URIs with capabilities
                val capableUris = CapabilityUtils.toArrayList(presenter.capableUris)
                for (contactPoint in contactPointsAvailableToReport) {
                    val contactPointAddress = if (contactPoint != null) {
                        ContactAddressResolver.getUri(contactPoint)
                    } else {
                        null
                    }
                    if (contactPointAddress == null) {
                        continue
                    }

                    val o = DialogBundle(Bundle())
                    o.putParcelable("com.ixvano.android.msg.CONTACT_POINT", contactPoint)
                    addContactPointMenuItem(dialogConfig, contactPoint, o, capableUris.contains(contactPointAddress))
                }
                DialogHelper.show(this, dialogConfig)
            }
            return true
        }
        if (menuItemId == R.id.action_ringtone) {
            // While a ringtone choice is in progress, further taps do nothing. With several phone
            // numbers a number dialog is shown; with exactly one, its ringtone options open
            // directly.
            if (!ringtoneDialogOpen) {
                val contactUris = ContactPointUtils.getPhoneNumbers(contact)
                if (contactUris.size == 0) {
                    AppLogger.error(
                        logTag, "startActionChooseCallRingtone",
                        "contact has no phone numbers, action cannot be performed"
                    )
                } else {
                    // The flag is set before the dialog or picker opens. Cancel, set-default or
                    // the picker result clears it again.
                    ringtoneDialogOpen = true
                    if (contactUris.size > 1) {
                        val options = DialogBundle(Bundle())
                        val config = DialogBundle(Bundle())
                        val buttons = ArrayList<DialogButton>()
                        val tray = ArrayList<WmcDialogOption>()
                        val title = R.string.setting_global_ringtone_sound_title.toString()
                        val dialogConfig = DialogConfig(
                            "com.ixvano.android.msg.CONTACT_CHOOSE_URI_FOR_CALL_RINGTONE", true, true, false,
                            title, "", false, buttons, tray, options, config, null, null
                        )

                        // Get all the URIs with capabilities
                        val capableUris = CapabilityUtils.toArrayList(presenter.capableUris)

                        for (contactNumber in ContactPointUtils.getPhoneNumbers(contact)) {
                            val uri = ContactAddressResolver.getPhoneUri(contactNumber) ?: continue

                            val mo = DialogBundle(Bundle())
                            mo.putSerializable("com.ixvano.android.msg.URI", uri)
                            // Each option's payload holds the number's phone URI, which the
                            // CONTACT_CHOOSE_URI_FOR_CALL_RINGTONE answer reads back.
                            addContactPointMenuItem(dialogConfig, contactNumber, mo, capableUris.contains(uri))
                        }

                        DialogHelper.show(this, dialogConfig)
                    } else {
                        // Select the only phone number available
                        val uri = ContactAddressResolver.getPhoneUri(contactUris[0])
                        chooseCallRingtoneForUri(uri!!)
                    }
                }
            }
            return true
        }
        if (menuItemId == R.id.action_alert_sound) {
            val context = this.context
            // Alert tones follow the same flow, but over alertUris and resolving any contact point
            // URI rather than only phone URIs.
            if (!ringtoneDialogOpen) {
                val numUris = alertUris.size
                if (numUris == 0) {
                    AppLogger.error(
                        logTag, "startActionChooseNotificationRingtone",
                        "contact has no URIs, action cannot be performed"
                    )
                } else {
                    ringtoneDialogOpen = true
                    if (numUris > 1) {
                        val contactPoints = alertUris
                        val options = DialogBundle(Bundle())
                        val config = DialogBundle(Bundle())
                        val buttons = ArrayList<DialogButton>()
                        val tray = ArrayList<WmcDialogOption>()

                        val title = R.string.setting_global_alert_sound_title.toString()
                        val dialogConfig = DialogConfig(
                            "com.ixvano.android.msg.CONTACT_CHOOSE_URI_FOR_ALERT_RINGTONE", true, true, false,
                            title, "", false, buttons, tray, options, config, null, null
                        )

                        // Get all the URIs with capabilities
                        val capableUris = CapabilityUtils.toArrayList(presenter.capableUris)

                        for (contactPoint in contactPoints) {
                            val uri = ContactAddressResolver.getUri(contactPoint) ?: continue

                            val content = DialogBundle(Bundle())
                            content.putSerializable("com.ixvano.android.msg.URI", uri)

                            // Each option's payload holds the URI, which the
                            // CONTACT_CHOOSE_URI_FOR_ALERT_RINGTONE answer reads back.
                            addContactPointMenuItem(dialogConfig, contactPoint, content, capableUris.contains(uri))
                        }
                        DialogHelper.show(this, dialogConfig)
                    } else {
                        // Select the only URI available
                        val uri = ContactAddressResolver.getUri(alertUris[0])
                        chooseNotificationRingtoneForUri(context!!, uri!!)
                    }
                }
            }
            return true
        }
        if (menuItemId == R.id.action_delete) {
            val controller = contactsController
            val currentContact = contact
            if (currentContact != null) {
                // Deletion runs as a dispatched task with priority 6. The constraint holds the
                // fragment only through a WeakReference, so the pending task does not keep it
                // reachable.
                val builder = WmcTask.Builder("ContactsController" + ".deleteContact")
                builder.priority = 6
                val reference = WeakReference<ContactProfileFragment>(this)
                builder.constraints = ConstraintsHolder(reference)
                builder.runnable = DeleteContactRunnable(controller, currentContact, 1, this)
                WmcTaskDispatcher.dispatch(builder)
            }
            return true
        }
        return false
    }

    /**
     * Undoes onResume: the menu listener, all subscriptions, the app bar offset listener and the
     * blacklist state listener.
     */
    final override fun onPause() {
        val safeToolbar: Toolbar? = toolbar
        safeToolbar?.setOnMenuItemClickListener(null)

        unregisterListeners()
        // appBarLayout must have been found in onActivityCreated.
        appBarLayout!!.removeOnOffsetChangedListener(appBarOffsetListener)

        BlackListState.removeListener(this)
        super.onPause()
    }

    final override fun onResume() {
        super.onResume()

        // Reloads the contact by id on every resume, so changes made elsewhere, such as in the
        // editor, are shown. A missing contact closes the screen before anything is registered.
        contact = ContactManager.getInstance().getContact(contactId)
        if (contact == null) {
            AppLogger.error(logTag, "onResume", "Invalid contact")
            closeScreen()
            return
        }
        // Registration needs the contact, so it follows the reload and comes before the bind.
        registerListeners()

        // Refresh all information associated with this contact
        bindContact()

        // No ringtone dialog is being displayed
        ringtoneDialogOpen = false

        // These are added after binding and removed in onPause, so the pairs match.
        appBarLayout!!.addOnOffsetChangedListener(appBarOffsetListener)

        BlackListState.addListener(this)
    }

    final override fun onSIMSlotInfoChangedEvent(simSlotInfo: SIMSlotInfo) {
        AppLogger.debug(logTag, "onSIMSlotInfoChangedEvent", "simSlotInfo=$simSlotInfo")
        // Posts a refresh to the UI thread on any SIM slot change.
        runOnUiThread(SimSlotRefreshRunnable(this, 1))
    }

    final override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keeps the pending number so a picker result that arrives after recreation can still be
        // applied.
        outState.putSerializable("BUNDLE_KEY_PENDING_RINGTONE_URI", pendingRingtoneUri)
    }

    @WorkerThread
    final override fun onCapabilitiesChanged(uri: URI, resultOutcome: Boolean) {
        // Refreshes the changed URI's capabilities before posting the UI update.
        CapabilitiesManager.getInstance().refresh(uri, true)
        runOnUiThread(CapabilitiesUpdateRunnable(this, 3))
    }

    /**
     * Start call dialing
     *
     * @param params [CallStartParams] contain call params.
     */
    fun startCall(params: CallStartParams) {
        AppLogger.debug(logTag, "startCall", "params=$params")
        // Logs the result of CallStartUiHelper.startCall; nothing else uses it.
        ResultLogHelper.logResult(CallStartUiHelper.startCall(this, params), "result=", logTag, "startCall")
    }

    /**
     * Starts a voice call to peerInfo with start mode 2. showForCallsOptions becomes the enriched
     * flag, and csFallback becomes the fallback number, empty when null.
     */
    fun startVoiceCall(peerInfo: CallInfo, showForCallsOptions: Boolean, csFallback: String?) {
        val allPhoneNumberList = ListUtils.singletonSet(peerInfo)
        val callType = CallDefinitions.CallType.CALLTYPE_VOICE
        val fallbackString = csFallback ?: ""
        if (ListUtils.isEmpty(allPhoneNumberList) || callType == null) {
            throw IllegalArgumentException(MessageFormatter.format("invalid params mPeers=", allPhoneNumberList, " callType=", callType))
        }
        val params = CallStartParams()
        params.peers = allPhoneNumberList
        params.startMode = 2
        params.callType = callType
        params.subject = null
        params.enriched = showForCallsOptions
        params.checkConnectivity = true
        params.source = "contact-profile"
        params.conference = false
        params.fallbackNumber = fallbackString
        params.lineIdentity = null
        startCall(params)
    }

    /**
     * Sends a start call request based on the given action
     *
     * @param action The action used on start call request
     * @param peerInfo The call peer
     * @param fallbackNumber Line identity or fallback number
     */
    fun startCallForAction(action: Int, peerInfo: CallInfo, fallbackNumber: String?) {
        // Maps the stored action: 1 is voice, 2 voice only, 3 enriched voice and 4 enriched voice
        // only. 0 only logs a warning, and any other value does nothing. fallbackNumber is used as
        // the fallback for voice calls and as the line identity for voice-only calls.
        when (action) {
            0 -> AppLogger.warn(logTag, "startVoiceCall", "Invalid default call action")
            1 -> startVoiceCall(peerInfo, false, fallbackNumber)
            2 -> startVoiceOnly(peerInfo, false, fallbackNumber)
            3 -> startVoiceCall(peerInfo, true, fallbackNumber)
            4 -> startVoiceOnly(peerInfo, true, fallbackNumber)
        }
    }

    /**
     * Starts a voice-only call with start mode 1 and the given line identity, and no fallback
     * number.
     */
    fun startVoiceOnly(peerInfo: CallInfo, showForCallsOptions: Boolean, lineIdentity: String?) {
        val allPhoneNumberList = ListUtils.singletonSet(peerInfo)
        val callType = CallDefinitions.CallType.CALLTYPE_VOICE_ONLY
        if (ListUtils.isEmpty(allPhoneNumberList) || callType == null) {
            throw IllegalArgumentException(MessageFormatter.format("invalid params mPeers=", allPhoneNumberList, " callType=", callType))
        }
        val params = CallStartParams()
        params.peers = allPhoneNumberList
        params.startMode = 1
        params.callType = callType
        params.subject = null
        params.enriched = showForCallsOptions
        params.checkConnectivity = true
        params.source = "contact-profile"
        params.conference = false
        params.fallbackNumber = ""
        params.lineIdentity = lineIdentity
        // The peer URI is built with a flag that is true only when the peer has a display name and
        // username routing is not disabled.
        val currentPeer = UriConverter.toUri(
            peerInfo,
            !TextUtils.isEmpty(peerInfo.displayName) && !FeatureFlags.isUsernameRoutingDisabled()
        )
        // An enriched call with no line identity marks this peer as having an enriched call
        // pending.
        if (TextUtils.isEmpty(lineIdentity) && showForCallsOptions) {
            EnrichedCallUtils.markPending(context, currentPeer)
        }
        // Without the voice permission the call does not start here; the params are kept in
        // VoiceCallPermissionCallback.
        if (!CallHelper.checkVoiceCallPermissions(this, VoiceCallPermissionCallback(2, this, params))) {
            return
        }
        startCall(params)
    }

    /**
     * Subscribes this fragment to every event source for the shown contact. It needs contact set,
     * and unregisterListeners undoes it.
     */
    fun registerListeners() {
        contactsController.subscribe(contact)

        // Register to voice call changes of this contact
        val r = contactId
        // The contact's listener list is created on first use, under the manager's lock because
        // the map is shared.
        synchronized(VoiceCallActionManager.listenersLock) {
            val listeners = VoiceCallActionManager.contactListeners
            if (!listeners.containsKey(r)) {
                listeners[r] = ArrayList()
            }
            val list = listeners[r]
            list?.add(this)
        }

        val currentContact = contact!!
        // Phone numbers feed the presenter, blacklist, voice call URI and, when enabled, presence
        // subscriptions.
        if (currentContact.phoneNumbers.size > 0) {
            val uris = ContactUtils.toUriList(currentContact.phoneNumbers)
            presenter.subscribe(uris, CallsOngoingPresenter.ResumeAction.RESUME_ACTION_SUBSCRIBE_GENERIC_ONLY)

            for (presenceUri in uris) {
                (BlackListManager.getInstance() as BlackListManagerImpl).addListener(presenceUri, this)
                VoiceCallActionManager.registerUriListener(presenceUri, this)
                if (FeatureFlags.isPresenceEnabled()) {
                    (PresenceManager.getInstance() as PresenceManagerImpl).subscribe(presenceUri, this)
                }
            }
        }

        // Emails only get blacklist listeners.
        if (currentContact.emailCount() > 0) {
            // Register for email addresses black list information
            for (uri in ContactUtils.toUriList(currentContact.emails)) {
                (BlackListManager.getInstance() as BlackListManagerImpl).addListener(uri, this)
            }
        }

        // Registration events are subscribed only when the setting is on.
        if ((SettingsManager.getInstance() as SettingsManagerImpl).getSetting(SettingKey.REGISTRATION_EVENTS)) {
            COMLibApp.comLibInstance().apis().session().subscribeRegistrationEvent(this)
        }

        PlatformService.subscribeSIMSlotInfoChangedEvent(this)
    }

    /**
     * Returns the contact's own points whose URI matches one of allowedUris, in contact order with
     * phones before emails and each point at most once. These are followed by one point built from
     * each allowed URI that no contact point resolves to. For allowed [u1, u2], where phone p1
     * resolves to u1, the result is [p1, a point for u2].
     */
    fun buildContactPoints(allowedUris: List<URI>): ArrayList<ContactPoint> {
        val filteredList = ArrayList<ContactPoint>()
        val contactPoints = ArrayList<ContactPoint>()
        contactPoints.addAll(contact!!.phoneNumbers)
        contactPoints.addAll(contact!!.emails)

        // Contact points of the contact matching the given URIs
        for (contactPoint in contactPoints) {
            for (data in allowedUris) {
                if (ContactPointUtils.matches(contactPoint, data)) {
                    filteredList.add(contactPoint)
                    break
                }
            }
        }

        // URIs without a contact point in the contact
        val remUris = ArrayList<URI>(allowedUris)
        for (cp in contactPoints) {
            val uri = ContactAddressResolver.getUri(cp)
            if (uri != null) {
                remUris.remove(uri)
            }
        }
        for (uri in remUris) {
            filteredList.add(ContactPointUtils.contactPointFromUri(uri))
        }
        return filteredList
    }

    final override fun onCapabilityResolved(l: Long, l1: Long) {
    }

    /**
     * Swaps in a newly loaded contact. The old contact's listeners are removed first, and
     * listeners for the new contact are registered before it is bound. Nothing happens once the
     * fragment is no longer valid.
     */
    final override fun onContactLoaded(contact: Contact) {
        if (!ActivityStateChecker.isFragmentValid(this)) {
            return
        }

        if (this.contact != null) {
            // Unregister from previous contact updates
            unregisterListeners()
        }
        this.contact = contact

        AppLogger.debug(logTag, "refreshContact", "Contact loaded: ID=${this.contact!!.id}; Display name=${this.contact!!.displayName}")

        registerListeners()
        bindContact()
    }

    /**
     * Undoes registerListeners. Blacklist, presence, session registration and SIM slot listeners
     * are removed for all URIs at once.
     */
    fun unregisterListeners() {
        contactsController.unsubscribe()
        presenter.unsubscribe()

        // Unregister from black list changes in all URIs
        (BlackListManager.getInstance() as BlackListManagerImpl).removeListener(this)

        // Unregister from voice call changes of all contacts
        synchronized(VoiceCallActionManager.listenersLock) {
            // This fragment is removed from every contact's list, and a contact whose list becomes
            // empty is dropped through the iterator, which is allowed while iterating.
            val iterator = VoiceCallActionManager.contactListeners.keys.iterator()
            while (iterator.hasNext()) {
                val key = iterator.next()
                val listeners = VoiceCallActionManager.contactListeners
                val list = listeners[key]
                list?.remove(this)
                if (ListUtils.isEmpty(listeners[key])) {
                    iterator.remove()
                }
            }
        }
        VoiceCallActionManager.unregisterUriListener(this)

        if (FeatureFlags.isPresenceEnabled()) {
            (PresenceManager.getInstance() as PresenceManagerImpl).unsubscribe(this)
        }

        COMLibApp.comLibInstance().apis().session().unsubscribeRegistrationEvent(this)
        PlatformService.unsubscribeSIMSlotInfoChangedEvent(this)
    }

    /**
     * Refreshes the call action when the URI of its default contact point is in the given set.
     */
    fun notifyCallPeers(
        peers: ArrayList<ContactActionItem>,
        uries: Set<URI>,
    ) {
        // Only the first CALL item is checked. When the URI of its default contact point is in the
        // set, the voice action task is posted for that point without enriched call. The loop ends
        // after that item either way.
        for (contactActionItem in peers) {
            if (contactActionItem.type != ContactActionType.CALL) {
                continue
            }
            val contactPoint = contactActionItem.defaultContactPoint
            if (contactPoint != null) {
                val contactPointAddress = ContactAddressResolver.getUri(contactPoint)
                if (contactPointAddress != null && uries.contains(contactPointAddress)) {
                    val peerInfo = CallInfo.Builder(contactPoint.value)
                    peerInfo.username = contactPointAddress.username
                    runOnUiThread(CallVoiceActionTask(this, peerInfo.build(), contactPointAddress, false))
                }
            }
            break
        }
    }

    final override fun onPresenceUpdated(contactMap: Map<URI, Pair<PresenceData, PresenceData>>) {
        // The map's contents are not used: presence is read again for all of the contact's phone
        // numbers and posted to the UI thread.
        val data = PresenceUtils.getPresence(ContactUtils.toUriList(contact!!.phoneNumbers))
        runOnUiThread(PresenceUpdateRunnable(7, this, data))
    }

    companion object {
        /**
         * Order of the header actions built by buildPrimaryActions.
         */
        @JvmField
        val PRIMARY_ACTIONS = arrayOf(
            ContactActionType.IM,
            ContactActionType.CALL,
            ContactActionType.IP_VIDEO_CALL,
            ContactActionType.SHARE
        )
    }
}
