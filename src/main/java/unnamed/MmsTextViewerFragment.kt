/*
 * Displays the text body of an MMS file and carries out the actions offered on its linkified
 * content and on call-related dialogs. onCreateView inflates the layout and stores the binding.
 * onActivityCreated then reads the arguments, wires the adapter and observers, and asks
 * MmsViewModel to load the file. Taps on phone numbers, emails, URLs and dates come back through
 * onLinkifyAction, which dispatches by dialog id and action id to the MmsActionHandler taken from
 * callHelper. callHelper is the shared state that gates that dispatch: it is created when the
 * activity is created and cleared when the view is destroyed, and while it is null every linkify
 * action is left to the base fragment.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.UiThread
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.ixvano.android.msg.R
import com.ixvano.android.msg.analytics.AnalyticsManager
import com.ixvano.android.msg.blacklist.BlackListManager
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.CallDefinitions
import com.dortatra.wcl.GroupChatUtils
import com.dortatra.wcl.URI

/**
 * The fragment acts as the link listener, the toolbar menu listener and an MmsActionHandler, so it
 * both receives link events and can run the resulting intents and calls.
 */
@UiThread
class MmsTextViewerFragment() : WmcBaseFragment(), LinkifyActionListener, Toolbar.OnMenuItemClickListener, MmsActionHandler {

    /**
     * Assigned only in onActivityCreated; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mmsViewModel: MmsViewModel
    /**
     * Set in onCreateView, which the framework calls before onActivityCreated, so the adapter
     * assignment there can rely on it.
     */
    lateinit var binding: MmsTextViewerBinding
    @JvmField
    var callHelper: CallHelper? = null
    /**
     * Comes from the "chat_uri" argument; the non-null cast throws if that argument is missing.
     */
    lateinit var chatURI: URI
    lateinit var customTabsHelper: CustomTabsHelper
    @JvmField
    val mmsAdapter = MmsAdapter()

    /**
     * TAG must be set at construction because onActivityCreated passes it to CustomTabsHelper and
     * every log call uses it.
     */
    init {
        TAG = "MmsTextViewerFragment"
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Everything below assumes the view already exists, since binding is used directly.
        chatURI = arguments?.getSerializable("chat_uri") as URI
        callHelper = CallHelper(this)
        customTabsHelper = CustomTabsHelper(TAG, CustomTabsFallback(chatURI, "external"))
        binding.lrvMmsContent.adapter = mmsAdapter
        // Missing arguments become empty strings, so loadMmsFileContent always receives non-null
        // values.
        val searchCriteria = arguments?.getString("search_criteria") ?: ""
        // Throws if the fragment is no longer attached to a context.
        val context = context!!
        // The highlight colour is resolved from the current theme attribute, so it follows the
        // active theme.
        val highlightedTextColor = ContextCompat.getColor(context, ThemeResolver.getResourceId(R.attr.chatHighlightColorIncoming))
        val subject = arguments?.getString("subject") ?: ""
        val filePath = arguments?.getString("file_path") ?: ""
        val charset = arguments?.getString("charset") ?: ""
        val encoding = arguments?.getString("encoding") ?: ""
        val provider = ViewModelProvider(this)
        MmsViewModel()
        // The provider is scoped to this fragment, so the same view model instance is returned
        // across configuration changes.
        mmsViewModel = provider.get(MmsViewModel::class.java)
        mmsViewModel.apply {
            // Both observers use viewLifecycleOwner, so they stop receiving updates once the view
            // is destroyed, even though the fragment itself may live on.
            title.observe(viewLifecycleOwner, TextViewerTitleObserver(this@MmsTextViewerFragment))
            items.observe(viewLifecycleOwner, ItemsObserver(this@MmsTextViewerFragment))
            // The load starts only after the observers are registered and receives this fragment
            // as its last argument.
            loadMmsFileContent(subject, filePath, charset, encoding, searchCriteria, highlightedTextColor, this@MmsTextViewerFragment)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with a null parent and attachToRoot false, so the root's layout params are not
        // resolved against the container.
        val view = inflater.inflate(R.layout.mms_text_viewer_fragment, null, false)
        binding = MmsTextViewerBinding.bind(view)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the helper makes later linkify callbacks fall through to the base
        // implementation instead of acting on a destroyed view.
        callHelper = null
    }

    @SuppressLint("SwitchIntDef")
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // Clicks that arrive after the view is gone are logged and reported as not handled.
        if (!ActivityStateChecker.isViewAvailable(this)) {
            AppLog.warn(TAG, "onMenuItemClick", "Discarded. view not available anymore")
            return false
        }
        // Only the copy item is consumed. It returns true even when copying failed, because the
        // failure is shown to the user as a toast.
        return if (item != null && item.itemId == R.id.action_copy_text) {
            // 1: copied, 0: text too large, -1: clipboard not available
            when (mmsViewModel.copyMessageContentToClipBoard(context!!)) {
                -1 -> ActivityUtils.showToast(R.string.error_clipboard_not_available, Toast.LENGTH_SHORT, activity)
                // A result of 1 matches no branch, so a successful copy shows no toast.
                0 -> ActivityUtils.showToast(R.string.error_text_too_large, Toast.LENGTH_SHORT, activity)
            }
            true
        } else false
    }

    /**
     * A blocked recipient triggers an unblock request whose callback continues the flow. Otherwise
     * a report is sent, the chat is opened, and the hosting activity is finished.
     */
    override fun startChatAction(uri: URI) {
        val blacklistManager = BlackListManager.getInstance() as BlackListManagerImpl
        // Check if the recipient is in the block list
        if (blacklistManager.isBlacklisted(uri)) {
            BuddiesDB.requestUnblock(ChatOpenCallback(this), uri)
        } else {
            AnalyticsManager.getInstance().sendReport(ReportBuilder.createReport(1, "chat-thread"))
            AppLog.debug(TAG, "startChatAction", "open chat for number: $uri")

            // requireActivity throws if the fragment has been detached.
            val activity = requireActivity()
            startActivity(IntentCreatorProvider.get().createChatIntentWithFallback(activity, uri))
            // The hosting activity is closed after the chat intent is started, so the viewer does
            // not stay on the back stack.
            getActivity()?.finish()
        }
    }

    override fun requestPermissionsThen(requestCode: Int, action: Runnable, vararg permissions: String) = PermissionHelper.requestPermissions(requestCode, activity, action, *permissions)

    override fun handleCallAction(id: String, actionId: String, data: BundleWrapper) = CallStartUiHelper.handleDialogAction(this, id, actionId, data)

    override fun startCall(params: CallParams) = CallStartUiHelper.startCall(this, params)

    override fun startCallWithResult(startCallResult: Int, params: CallParams, userConfirmed: Boolean) = CallStartUiHelper.handleStartCallResult(this, startCallResult, userConfirmed, params)

    override fun copyText(textToCopy: String) = ActivityUtils.copyToClipboard(context, null, textToCopy)

    /**
     * The non-null assertion throws if the intent creator returns null.
     */
    override fun sendEmail(email: String) = safeStartActivity(IntentCreatorProvider.get().createEmailIntent(context, true, null, null, null, arrayOf(email), null)!!)

    override fun showContact(contact: Contact) {
        context?.let { ContactUtils.openContact(it, contact) }
    }

    override fun openNewContact(phoneNumber: String) = safeStartActivity(IntentCreatorProvider.get().createContactEditorIntent(context, phoneNumber, null)!!)

    /**
     * The linkify utility gets the first chance; custom tabs are used only when it reports the
     * click as unhandled and a context is still attached.
     */
    override fun openUrl(urlObject: UrlLinkObject) {
        if (!ChatLinkifyUtils.handleUrlClick(this, urlObject)) {
            context?.let { customTabsHelper.launchUrl(it, urlObject.data) }
        }
    }

    /**
     * tryStartActivity returning false means no app resolved the intent; the user sees a toast
     * instead of a crash.
     */
    override fun safeStartActivity(intent: Intent) {
        // To prevent exception in case there is not app to handle the intent
        if (!ActivityUtils.tryStartActivity(requireActivity(), intent)) {
            AppLog.warn(TAG, "safeStartActivity", "No application to handle intent. $intent")
            ToastUtils.show(R.string.action_cant_be_started)
        }
    }

    /**
     * Every span selection is reported as handled.
     */
    override fun onSpanSelected(text: Spannable, position: Int, length: Int) = true

    override fun onLinkClick(view: View, linkEvent: LinkObject): Boolean {
        // A link with empty data is not consumed, so other handlers can still process the click.
        return if (linkEvent.data.isEmpty()) {
            false
        } else {
            if (!ChatLinkifyUtils.handleLinkClick(this, linkEvent, chatURI))
                // When the utility does not take the link, it is opened in a custom tab. The click
                // counts as handled either way.
                customTabsHelper.launchUrl(requireContext(), linkEvent.data)
            true
        }
    }

    /**
     * Type 1 adds an event using the given title, and type 0 opens the calendar at the event date;
     * any other value does nothing. Both branches throw if the fragment is detached.
     */
    override fun handleCalendarEvent(type: Int, calendarEvent: DateLinkObject, eventTitle: String) {
        // 1: create an event, 0: show in calendar
        when (type) {
            1 -> {
                val activity = activity!!
                CalendarHelper.addEvent(activity, calendarEvent, eventTitle)
            }

            0 -> {
                val activity = getActivity()!!
                val intent = IntentCreatorProvider.get().createCalendarIntent(calendarEvent.date)
                CalendarHelper.startCalendarActivity(activity, intent)
            }
        }
    }

    override fun onLinkifyAction(id: String, actionId: String, data: BundleWrapper): Boolean {
        // Without a helper there is no action handler, so the whole event is passed to the base
        // fragment.
        if (callHelper == null)
            return super.onLinkifyAction(id, actionId, data)
        // Stays false for any id or action id that no branch matches; the final return then defers
        // to the base implementation.
        var r = false
        val callHelper = callHelper!!
        val actionHandler: MmsActionHandler = callHelper.actionHandler

        when (id) {
            "com.ixvano.android.msg.CALLS_AIRPLANE_MODE" -> {
                var userConfirmed = false
                // Only the positive button opens airplane-mode settings and marks the call as
                // confirmed. Any other choice still re-evaluates the call result, with
                // confirmation false.
                if ("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE" == actionId) {
                    actionHandler.safeStartActivity(IntentCreatorProvider.get().createAirplaneModeSettingsIntent()!!)
                    userConfirmed = true
                }
                actionHandler.startCallWithResult(
                    (data.getValue("com.ixvano.android.msg.START_CALL_RESULT") as Number).toInt(),
                    data.getObject("com.ixvano.android.msg.START_CALL_PARAMS") as CallParams,
                    userConfirmed
                )
                r = true
            }

            "com.ixvano.android.msg.CHAT_LINKIFY_ACTION_PHONE_NUMBER" -> {
                if ("com.ixvano.android.msg.CALL" == actionId) {
                    val uri = data.getValue("com.ixvano.android.msg.URI") as URI
                    val callType = (data.getValue("com.ixvano.android.msg.VOICE_CALL") as Number).toInt()
                    callHelper.startVoiceCall(
                        uri,
                        if (data.contains("com.ixvano.android.msg.CALL_PHONE_ACCOUNT_ID")) data.getValue("com.ixvano.android.msg.CALL_PHONE_ACCOUNT_ID") as String else null,
                        callType
                    )
                    r = true
                } else if ("com.ixvano.android.msg.CHAT" == actionId) {
                    actionHandler.startChatAction(data.getValue("com.ixvano.android.msg.URI") as URI)
                    r = true
                } else if ("com.ixvano.android.msg.GO_TO_CONTACT" == actionId) {
                    actionHandler.showContact(data.getObject("com.ixvano.android.msg.CONTACT") as Contact)
                    r = true
                } else if ("com.ixvano.android.msg.NEW_CONTACT" == actionId) {
                    actionHandler.openNewContact((data.getObject("com.ixvano.android.msg.PHONE_NUMBER") as PhoneNumberLinkObject).number)
                    r = true
                } else if ("com.ixvano.android.msg.COPY_CONTENT" == actionId) {
                    actionHandler.copyText(data.getValue("com.ixvano.android.msg.PHONE_NUMBER") as String)
                    r = true
                }
            }

            "com.ixvano.android.msg.CHAT_LINKIFY_ACTION_POSSIBLE_MALICIOUS_URL" -> {
                // Only the destructive choice opens the flagged URL. Other choices leave r false
                // and fall back to the base handler.
                if ("com.witsoftware.wmc.dialogs.WMCDialog.DESTRUCTIVE" == actionId) {
                    actionHandler.openUrl(data.getObject("com.ixvano.android.msg.URL") as UrlLinkObject)
                    r = true
                }
            }

            "com.ixvano.android.msg.CALLS_VOIP_UNAVAILABLE",
            "com.ixvano.android.msg.CALLS_MAXIMUM_CALLS_REACHED",
            "com.ixvano.android.msg.CALLS_CAMERA_UNAVAILABLE_CALL",
            "com.ixvano.android.msg.CALLS_WEAK_DATA_CONNECTION",
            "com.ixvano.android.msg.CALLS_CHOOSE_A_PHONE_ACCOUNT" -> {
                // The listed call dialogs are handed over together for the call UI helper to
                // resolve.
                actionHandler.handleCallAction(id, actionId, data)
                r = true
            }

            "com.ixvano.android.msg.CALLS_CALL_FROM_CHAT" -> {
                if ("com.ixvano.android.msg.DEFAULT_VOICE_CALL" == actionId) {
                    val uri = data.getValue("com.ixvano.android.msg.URI") as URI
                    val callType = (data.getValue("com.ixvano.android.msg.VOICE_CALL") as Number).toInt()
                    callHelper.startVoiceCall(
                        uri,
                        if (data.contains("com.ixvano.android.msg.CALL_PHONE_ACCOUNT_ID")) data.getValue("com.ixvano.android.msg.CALL_PHONE_ACCOUNT_ID") as String else null,
                        callType
                    )
                    r = true
                } else if ("com.ixvano.android.msg.IP_VIDEO_CALL" == actionId) {
                    val uri = data.getValue("com.ixvano.android.msg.URI") as URI
                    val callType = CallDefinitions.CallType.CALLTYPE_VIDEO_ONLY
                    val peers = CollectionUtils.newHashSet(PeerUtils.toPeer(uri))
                    if (CollectionUtils.isEmpty(peers) || callType == null) {
                        // Throws when the peer set is empty, which aborts the whole linkify
                        // action.
                        throw IllegalArgumentException("invalid params mPeers=$peers callType=$callType")
                    }
                    // The video call is built with fixed values: outgoing, shown in the UI, entry
                    // type 1, source "chat-thread", no phone account, no subject and no extras.
                    val params = CallParams()
                    params.peers = peers
                    params.entryType = 1
                    params.callType = callType
                    params.phoneAccountId = null
                    params.outgoing = true
                    params.showUi = true
                    params.entrySource = "chat-thread"
                    params.emergency = false
                    params.subject = ""
                    params.extras = null
                    // The call is prepared before permissions are checked, so this runs even if
                    // the user then declines.
                    CallUtils.prepareCall(COMLibApp.getContext(), uri)
                    if (!PermissionHelper.hasPermissions("android.permission.RECORD_AUDIO", "android.permission.CAMERA")) {
                        // Request code 63. The call is passed as the action to run once
                        // permissions are granted, using the helper captured in this invocation.
                        actionHandler.requestPermissionsThen(
                            63,
                            Runnable { callHelper.actionHandler.startCall(params) },
                            "android.permission.RECORD_AUDIO",
                            "android.permission.CAMERA"
                        )
                    } else {
                        actionHandler.startCall(params)
                    }
                    r = true
                }
            }

            "com.ixvano.android.msg.CALLS_BLOCKED_PARTICIPANTS_WARNING" -> {
                val startCallResult = (data.getValue("com.ixvano.android.msg.START_CALL_RESULT") as Number).toInt()
                val params = data.getObject("com.ixvano.android.msg.START_CALL_PARAMS") as CallParams
                // Only the first peer is used, and next() throws NoSuchElementException if the
                // params carry no peers.
                val uri = PeerUtils.toUri(params.peers.iterator().next() as Peer, false)
                // Unblocking happens only on the positive button with a resolvable URI. The
                // callback carries the original result and params so it can resume the call
                // afterwards.
                if (uri != null && "com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE" == actionId) {
                    val instance = BlackListManager.getInstance()
                    val callback = UnblockCallback(callHelper, startCallResult, params)
                    (instance as BlackListManagerImpl).unblock(callback, uri)
                } else {
                    // Declining, or having no URI, continues the original call flow unconfirmed.
                    actionHandler.startCallWithResult(startCallResult, params, false)
                }
                r = true
            }

            "com.ixvano.android.msg.CHAT_LINKIFY_ACTION_ADDRESS" -> {
                if ("com.ixvano.android.msg.SEND_MESSAGE" == actionId) {
                    actionHandler.sendEmail(data.getValue("com.ixvano.android.msg.EMAIL") as String)
                    r = true
                } else if ("com.ixvano.android.msg.GO_TO_CONTACT" == actionId) {
                    actionHandler.showContact(data.getObject("com.ixvano.android.msg.CONTACT") as Contact)
                    r = true
                } else if ("com.ixvano.android.msg.NEW_CONTACT" == actionId) {
                    // The email string is passed as the value for the new contact.
                    actionHandler.openNewContact(data.getValue("com.ixvano.android.msg.EMAIL") as String)
                    r = true
                } else if ("com.ixvano.android.msg.COPY_CONTENT" == actionId) {
                    actionHandler.copyText(data.getValue("com.ixvano.android.msg.EMAIL") as String)
                    r = true
                }
            }

            "com.ixvano.android.msg.CHAT_LINKIFY_ACTION_URL" -> {
                if ("com.ixvano.android.msg.OPEN_URL" == actionId) {
                    actionHandler.openUrl(data.getObject("com.ixvano.android.msg.URL") as UrlLinkObject)
                    r = true
                } else if ("com.ixvano.android.msg.COPY_CONTENT" == actionId) {
                    // Copies the raw URL data rather than any displayed text.
                    actionHandler.copyText((data.getObject("com.ixvano.android.msg.URL") as UrlLinkObject).data)
                    r = true
                }
            }

            "com.ixvano.android.msg.CHAT_LINKIFY_ACTION_CALENDAR" -> {
                if ("com.ixvano.android.msg.CALENDAR_CREATE_AN_EVENT" == actionId) {
                    val calendarEvent = data.getObject("com.ixvano.android.msg.DATE_LINK_OBJECT") as DateLinkObject
                    val chatUri = data.getValue("com.ixvano.android.msg.URI") as URI
                    // The event title is the group chat subject, or empty when the group or its
                    // subject is missing. For one-to-one chats it is the string form of the
                    // resolved location for the chat URI.
                    val tempChatName = if (GroupChatUtils.isGroupChatURI(chatUri)) {
                        val sGroupInfo = CallGroupManager.getInstance().getGroupChat(chatUri)
                        sGroupInfo?.let { it.subject ?: "" } ?: ""
                    } else {
                        val locationParams = LocationHelper.LocationParams()
                        locationParams.uri = chatUri
                        LocationHelper().resolve(locationParams).toString()
                    }

                    actionHandler.handleCalendarEvent(1, calendarEvent, tempChatName)
                    r = true
                } else if ("com.ixvano.android.msg.CALENDAR_SHOW_IN_CALENDAR" == actionId) {
                    // Showing an existing date needs no title, so an empty string is passed.
                    actionHandler.handleCalendarEvent(0, data.getObject("com.ixvano.android.msg.DATE_LINK_OBJECT") as DateLinkObject, "")
                    r = true
                }
            }

            else -> {}
        }

        // Any branch that set r returns true; everything else is left to the base fragment.
        return if (!r) {
            super.onLinkifyAction(id, actionId, data)
        } else {
            true
        }
    }

}
