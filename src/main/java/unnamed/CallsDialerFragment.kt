/*
 * Runs the phone dialer screen: the number typed into digits drives the enabled state and icons of
 * the call, left, more, add-contact and erase buttons, and those buttons start calls, open chats,
 * or show the overflow and voice-type dialogs. setupViews wires the views and fixes dialerAction
 * and primaryAction, which updateMoreButton, updateDialerButtons and showMoreActionOptionsDialog
 * later read. onResume subscribes to capability and registration events, attaches the text watcher
 * and loads most-used contacts, and onPause undoes those subscriptions and clears the handler.
 * Capability updates and registration events return to refreshUiState through
 * CapabilitiesRefreshRunnable, and dialog answers come back through onDialogResult into
 * startVoiceCall, startCall and handleCallStartResult.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.UiThread
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorListenerAdapter
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.ixvano.android.msg.BaseCircularRevealActivity
import com.ixvano.android.msg.announcements.RolloutBar
import com.ixvano.android.msg.R
import com.ixvano.android.msg.blacklist.BlackListManager
import com.ixvano.android.msg.calls.CallActionHelper
import com.ixvano.android.msg.calls.CallsManager
import com.ixvano.android.msg.calls.VoiceCallActionManager
import com.ixvano.android.msg.calls.policy.CallsPolicyHelper
import com.ixvano.android.msg.capabilities.CapabilitiesManager
import com.ixvano.android.msg.contacts.ContactManager
import com.ixvano.android.msg.utils.DeviceUtils
import com.ixvano.android.msg.utils.ScreenUtils
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.CallDefinitions
import com.dortatra.wcl.HistoryFilter
import com.dortatra.wcl.HistoryMostUsedContactsFilter
import com.dortatra.wcl.Session
import com.dortatra.wcl.URI
import com.dortatra.wcl.URIUtils
import com.dortatra.wcl.api.SessionAPI
import com.dortatra.wcl.api.report.ReportGenericData
import com.witsoftware.wmc.uicomponents.recyclerview.ListRecyclerView
import java.util.Collections
import java.util.Objects

class CallsDialerFragment : BaseFragment(), DialerActionListener,
    ActionDialogListener, CapabilityCallback, ViewCallbacks, TextWatcher,
    SessionAPI.EventRegistrationCallback {
    /**
     * Floating button shown once the keypad has been hidden; the scroll listener reads it with !!,
     * so setupViews must have run before any list scroll.
     */
    @JvmField
    var fabKeypad: View? = null
    /**
     * Name of the picked contact, kept across view rebuilds and saved state and written into
     * contactDetailsView.
     */
    @JvmField
    var contactName: String? = null
    /**
     * Created in onActivityCreated; onResume and onSaveInstanceState use it for the
     * default-call-app and contacts-sync announcements.
     */
    @JvmField
    var announcementBar: AnnouncementController? = null
    /**
     * Action given to the call button, chosen in setupViews as the first entry of
     * DialerActions.getAll() other than dialerAction, or "NONE" if none is left.
     */
    @JvmField
    var primaryAction: String? = null
    @JvmField
    var rolloutBar: RolloutBar? = null
    /**
     * Set in onCreate from the open-dialer-to-pick-participant argument; when true the add-contact
     * button is hidden, a CHAT or VIDEO_CALL left button is replaced by NONE, and VIDEO_CALL and
     * CHAT are kept off the more button.
     */
    @JvmField
    var fabPending = false
    @JvmField
    var contactsList: ListRecyclerView? = null
    @JvmField
    var contactsAdapter: DialerContactsAdapter? = null
    @JvmField
    var newMessageButton: ImageView? = null
    @JvmField
    var moreButton: ImageView? = null
    @JvmField
    var contactDetailsView: TextView? = null
    @JvmField
    var addContactButton: View? = null
    @JvmField
    var callButton: ImageView? = null
    @JvmField
    var callLabel: TextView? = null
    @JvmField
    var keypadContainer: View? = null
    /**
     * Hides the keypad the first time the contact list starts being dragged, then shows fabKeypad
     * in its place.
     */
    @JvmField
    val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Only the start of a drag counts, and only while fabKeypad is not yet visible, so
            // once the keypad is hidden later drags do nothing.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING && fabKeypad!!.visibility != View.VISIBLE) {
                if (ScreenUtils.isLargeScreen(context) || DeviceUtils.isLandscape()) {
                    ViewAnimations.hide(keypadContainer, true, true)
                } else {
                    val view = keypadContainer
                    if (view != null) {
                        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
                        // Slides the keypad off to the right by its full width plus both
                        // horizontal margins, for example 600 + 16 + 16 = 632 px; it is disabled
                        // first so taps during the slide are ignored.
                        val translate = view.width + layoutParams.leftMargin + layoutParams.rightMargin
                        view.isEnabled = false
                        view.isClickable = false
                        ViewCompat.animate(view).translationX(translate.toFloat())
                            .setInterpolator(AccelerateInterpolator(1f)).setListener(KeypadHideListener())
                            .start()
                    }
                }
                // fabKeypad is scaled in on both branches.
                ViewAnimations.scaleIn(fabKeypad, null)
            }
        }
    }
    /**
     * Delay in milliseconds before processOptions posts its DelayedActionRunnable.
     */
    @JvmField
    val pollDelayMs = 1000L

    init {
        TAG = "CallsDialerFragment"
    }

    /**
     * True while the call button's scale-in animation has not yet been played; saved and restored
     * under "fab_animation_shown" so a recreated screen does not replay it.
     */
    @JvmField
    var fabAnimationShown = true
    /**
     * Action of the left button next to the call button; setupViews can reset it to "NONE", and it
     * is excluded when choosing primaryAction and the more-button action.
     */
    @JvmField
    var dialerAction: String

    init {
        // The left button action is taken from the DialerAction annotations, "CHAT" by default
        var action = "CHAT"
        for (annotation in DialerAction::class.java.annotations) {
            if (TextUtils.equals("CHAT", annotation.toString())) {
                action = annotation.toString()
                break
            }
        }
        dialerAction = action
    }

    /**
     * Handler() without arguments binds to the looper of the thread that builds the fragment;
     * processOptions posts to it, and afterTextChanged and onPause clear everything on it.
     */
    @JvmField
    val handler = Handler()

    /**
     * Returns a fixed flag mask; nothing in this class changes it.
     */
    override fun getDialogFlags(): Int {
        return 10485568
    }

    /**
     * Routes each dialog answer by dialog id; answers that no branch consumes fall through to the
     * base implementation.
     */
    override fun onDialogResult(dialogId: String, result: String, data: DialogBundle): Boolean {
        var settingsOpened = false
        var lineIdentity: String? = null
        when (dialogId) {
            "com.ixvano.android.msg.CALLS_AIRPLANE_MODE" -> {
                // settingsOpened turns true on a positive answer even when no activity could open
                // the airplane-mode settings; only a toast and a log entry mark that failure.
                if ("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE" == result) {
                    CallsFactory.getIntentFactory()
                    val intent = IntentFactory.getAirplaneModeSettingsIntent()
                    if (!ActivityUtils.tryStartActivity(context, intent)) {
                        Logger.error(TAG, "processOnDialogResult", "No application to handle intent. $intent")
                        ToastHelper.show(R.string.action_cant_be_started)
                    }
                    settingsOpened = true
                }
                // The start result and call parameters saved in the dialog bundle when it was
                // shown are handed back so the helper can continue the interrupted call.
                CallStartUiHelper.onAirplaneModeDialogResult(
                    this, data.get("com.ixvano.android.msg.START_CALL_RESULT") as Int?, settingsOpened,
                    data.getSerializable("com.ixvano.android.msg.START_CALL_PARAMS") as CallParams?
                )
                return true
            }

            "com.ixvano.android.msg.CALLS_VOIP_UNAVAILABLE",
            "com.ixvano.android.msg.CALLS_MAXIMUM_CALLS_REACHED",
            "com.ixvano.android.msg.CALLS_CAMERA_UNAVAILABLE_CALL",
            "com.ixvano.android.msg.CALLS_WEAK_DATA_CONNECTION",
            "com.ixvano.android.msg.CALLS_CHOOSE_A_PHONE_ACCOUNT" -> {
                // These five dialogs share one path: the helper turns the answer into a start
                // result, which goes to the same handler as a direct startCall.
                handleCallStartResult(CallStartUiHelper.onDialogResult(this, dialogId, result, data))
                return true
            }

            "com.ixvano.android.msg.CALLS_BLOCKED_PARTICIPANTS_WARNING" -> {
                val startCallResult = data.get("com.ixvano.android.msg.START_CALL_RESULT") as Int
                val paramsBlocked = data.getSerializable("com.ixvano.android.msg.START_CALL_PARAMS") as CallParams
                // The bundle must hold a non-empty peer set and a start result; only the first
                // peer is unblocked, and next() on an empty set throws NoSuchElementException.
                val uri = UriFactory.toUri(paramsBlocked.peers.iterator().next() as Peer, false)
                // On a positive answer the peer is unblocked and UnblockCallCallback keeps the
                // start result and parameters; any other answer, or a peer that gives no URI, goes
                // to retryCall with 1.
                if (uri != null && "com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE" == result) {
                    val instance = BlackListManager.getInstance()
                    val callback = UnblockCallCallback(this, startCallResult, paramsBlocked)
                    (instance as BlackListManagerImpl).unblock(callback, uri)
                    return true
                }
                handleCallStartResult(CallStartUiHelper.retryCall(this, 1, paramsBlocked))
                return true
            }
            "com.ixvano.android.msg.CALLS_VOICE_ACTION_SELECTION" -> {
                // A real choice starts the call and also stores it as the default for this URI and
                // line, so the next voice call to the number skips this dialog.
                if (!DialogManager.isCancelResult(result)) {
                    val defaultVoiceCall = data.get("com.ixvano.android.msg.VOICE_CALL") as Int
                    val uri = data.get("com.ixvano.android.msg.URI") as URI
                    if (data.containsKey("com.ixvano.android.msg.CALL_LINE_IDENTITY")) {
                        lineIdentity = data.get("com.ixvano.android.msg.CALL_LINE_IDENTITY") as String?
                    }
                    startVoiceCall(uri, lineIdentity, defaultVoiceCall)
                    VoiceCallActionManager.setDefaultAction(uri, lineIdentity, defaultVoiceCall)
                    return true
                }
                // Dismissal only refreshes the buttons; any other cancel result goes on to the
                // base implementation.
                if ("com.witsoftware.wmc.dialogs.WMCDialog.DISMISS" == result) {
                    refreshUiState()
                    return true
                }
            }
            "com.ixvano.android.msg.CALLS_CALL_DIALER_OVERFLOW" -> {
                when (result) {
                    "com.ixvano.android.msg.DEFAULT_VOICE_CALL" -> {
                        val uri = data.get("com.ixvano.android.msg.URI") as URI
                        val action = data.get("com.ixvano.android.msg.VOICE_CALL") as Int
                        // The line identity comes from the bundle when present; otherwise the
                        // local lineIdentity is used, which is still null on this path.
                        startVoiceCall(
                            uri,
                            if (data.containsKey("com.ixvano.android.msg.CALL_LINE_IDENTITY"))
                                data.get("com.ixvano.android.msg.CALL_LINE_IDENTITY") as String?
                            else lineIdentity,
                            action
                        )
                        return true
                    }
                    "com.ixvano.android.msg.IP_VIDEO_CALL" -> {
                        doVideoCall(data.get("com.ixvano.android.msg.URI") as URI)
                        return true
                    }
                    "com.ixvano.android.msg.CHAT" -> {
                        startChatAction(data.get("com.ixvano.android.msg.URI") as URI)
                        return true
                    }
                    "com.witsoftware.wmc.dialogs.WMCDialog.DISMISS" -> {
                        refreshUiState()
                        return true
                    }
                }
            }
        }
        return super.onDialogResult(dialogId, result, data)
    }

    override fun refreshCallsState() {
        CallsManager.getInstance()
    }

    /**
     * Builds every button and the contact list on the inflated view and fixes dialerAction and
     * primaryAction; it must run before the click, refresh and overflow methods, which dereference
     * these fields with !!.
     */
    override fun setupViews() {
        if (view == null) {
            return
        }
        if (view != null) {
            newMessageButton = view!!.findViewById(R.id.iv_dialer_button_new_message)
            // When picking a participant, a chat or video left button becomes NONE and gets no
            // click listener.
            if (fabPending && ("CHAT" == dialerAction || "VIDEO_CALL" == dialerAction)) {
                dialerAction = "NONE"
                newMessageButton!!.visibility = View.INVISIBLE
            } else {
                when (dialerAction) {
                    "VIDEO_CALL" -> newMessageButton!!.setImageResource(
                        AttributeResolver.resolve(R.attr.imageViewCallsDialerButtonCallVideoDrawable)
                    )
                    "VOICE_CALL" -> newMessageButton!!.setImageResource(
                        AttributeResolver.resolve(R.attr.imageViewCallsDialerButtonCallVoiceDrawable)
                    )
                    "CHAT" -> {
                        // The chat button is hidden only when chat is disabled in config and IM is
                        // also unavailable; either one alone keeps it visible.
                        newMessageButton!!.visibility =
                            if (!ConfigManager.instance.isChatEnabled() && !DeviceCapabilities.isImAvailable()) View.INVISIBLE else View.VISIBLE
                        newMessageButton!!.setImageResource(
                            AttributeResolver.resolve(R.attr.imageViewCallsDialerButtonNewMessageDrawable)
                        )
                    }
                    "MORE", "NONE" -> newMessageButton!!.visibility = View.INVISIBLE
                    else -> Logger.report(
                        IllegalArgumentException(
                            LogMessageFormatter.build(
                                StringBuilder("setLeftActionButtonState. Invalid DialerAction=["),
                                primaryAction,
                                "]"
                            )
                        )
                    )
                }
                // All non-picking cases, including MORE and NONE where the button is invisible,
                // get the same click listener.
                newMessageButton!!.setOnClickListener(ClickActionListener(this, 1))
            }
            addContactButton = view!!.findViewById(R.id.iv_dialer_button_add_contact)
            if (fabPending) {
                Logger.debug(
                    TAG,
                    "setDialerBottomButtonsUiComponents",
                    "add contact button is unavailable, hiding button"
                )
                addContactButton!!.visibility = View.INVISIBLE
            } else {
                NumberUtils.canAddContact()
                addContactButton!!.visibility = View.VISIBLE
                addContactButton!!.setOnClickListener(AddContactClickListener(this, 0))
            }
            callButton = view!!.findViewById(R.id.iv_dialer_button_call)
            callLabel = view!!.findViewById(R.id.tv_dialer_button_call_label)

            // primaryAction is the first action left after removing dialerAction; for example, if
            // getAll() returned CHAT, VOICE_CALL, MORE and dialerAction were CHAT, primaryAction
            // would be VOICE_CALL.
            val filteredActions = DialerActions.getAll()
            filteredActions.remove(dialerAction)
            val action: String = if (filteredActions.isNotEmpty()) {
                filteredActions[0] as String
            } else {
                "NONE"
            }
            primaryAction = action
            val iconRes: Int
            when (action) {
                "VIDEO_CALL" -> iconRes = R.attr.capabilityIconIpVideoCallSelector
                "VOICE_CALL", "MORE", "NONE" -> {
                    iconRes = CallActionHelper.Labels.getDefaultIconAttr(0)
                    // For voice, MORE and NONE any long-press handler is cleared; the other cases
                    // keep whatever listener the view already has.
                    callButton!!.setOnLongClickListener(null)
                }
                "CHAT" -> iconRes = R.attr.capabilityIconOmaSimpleImSelector
                else -> {
                    Logger.report(
                        IllegalArgumentException(
                            LogMessageFormatter.build(
                                StringBuilder("updateMainCallActionButtonState. Invalid DialerAction=["),
                                primaryAction,
                                "]"
                            )
                        )
                    )
                    iconRes = CallActionHelper.Labels.getDefaultIconAttr(0)
                }
            }
            callButton!!.setImageResource(AttributeResolver.resolve(iconRes))
            callButton!!.setOnClickListener(CallButtonClickListener(this, 0))
            moreButton = view!!.findViewById(R.id.iv_dialer_button_more)
            // Runs after primaryAction is set because updateMoreButton excludes both dialerAction
            // and primaryAction; a null peer leaves a VIDEO_CALL more button disabled.
            updateMoreButton(null)

            val eraseButton: View = view!!.findViewById(R.id.iv_erase_last)
            eraseButton.setOnClickListener(EraseClickListener(this, 0))
            eraseButton.setOnLongClickListener(EraseLongClickListener(this))
        }
        // If the view is rebuilt, the old details view still holds the shown name; it is copied
        // into contactName before the field is pointed at the new view, so the name survives.
        contactDetailsView?.also { contactName = it.text.toString() }
        contactDetailsView = view!!.findViewById(R.id.tv_contact_details)
        contactDetailsView!!.text = contactName
        updateDigitsView(true)

        if (view != null) {
            val adapter = DialerContactsAdapter()
            adapter.clickListener = this
            adapter.inflater = LayoutInflater.from(activity)
            adapter.highlightColor = ContextCompat.getColor(
                context!!, AttributeResolver.resolve(R.attr.highlightedTextColor)
            )
            adapter.criteria = SearchCriteria()
            // The adapter starts with an empty criteria and list; filterContacts later supplies a
            // real query.
            adapter.items = ArrayList()
            contactsAdapter = adapter
            contactsList = view!!.findViewById(R.id.rv_contacts_search)
            contactsList!!.adapter = contactsAdapter
            contactsAdapter!!.continueListener = ContactsAdapterListener(this)
            // The scroll listener is attached here, once per view; onPause detaches it.
            contactsList!!.addOnScrollListener(scrollListener)
        }
        digits!!.dialerListener = this
        // Caps the typed number at 200 characters.
        digits!!.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(200))
        keypadContainer = view!!.findViewById(R.id.rl_dialer_keypad_container)
        fabKeypad = view!!.findViewById(R.id.fab_dialer_keypad)
        fabKeypad!!.setOnClickListener(KeypadFabClickListener(this, 0))
    }

    /**
     * With clearAll the number and the contact name are both emptied; otherwise everything before
     * the cursor is deleted, so "12345" with the cursor at index 3 becomes "45".
     */
    @UiThread
    fun clearNumber(clearAll: Boolean) {
        val digits = digits
        if (digits == null) {
            Logger.error(TAG, "clearNumber", "invalid digits view")
            return
        }

        if (clearAll) {
            digits.setText("")
            contactDetailsView?.setText("")
        } else {
            digits.setText(digits.text.subSequence(digits.selectionStart, digits.text.length))
        }
    }

    /**
     * Runs a dialer button's action against the current number; with no number it fetches the most
     * recent history entry through LastCalledNumberCallback instead of acting.
     */
    fun doDialerClickAction(dialerAction: String) {
        val currentNumber = refreshCallsStateNumber()
        if (TextUtils.isEmpty(currentNumber)) {
            Logger.debug(TAG, "doDialerClickAction", "Loading last called number")
            val filter = HistoryFilter()
            filter.setTypes(8)
            filter.setCount(1L)
            filter.setOffset(0L)
            filter.setGroupChatFilter(HistoryFilter.GroupChatFilterType.NON_GROUP_CHAT)
            filter.setSpamFilter(HistoryFilter.SpamFilterType.NON_SPAM)
            // The history query asks for one non-group, non-spam entry of type 8 at offset 0, and
            // the method returns without starting any action.
            COMLibApp.comLibCoreInstance().apis().history().loadChatList(LastCalledNumberCallback(this), filter)
            return
        }
        Logger.debug(
            TAG,
            "doDialerClickAction",
            StringConcat.concat("dialerAction=", dialerAction, " currentNumber=", currentNumber)
        )

        // The number is known to be non-empty here, so the second argument is true exactly when
        // the device cannot place PSTN calls.
        val uri = ContactUtils.toUri(
            currentNumber,
            !TextUtils.isEmpty(currentNumber) && !DeviceCapabilities.isPstnCapable(), false
        )
        if (uri == null) {
            ToastHelper.show(R.string.contacts_invalid_phone_number_action_cannot_be_started)
            return
        }

        when (dialerAction) {
            "VIDEO_CALL" -> {
                doVideoCall(uri)
            }
            "VOICE_CALL", "NONE" -> {
                val action: VoiceCallActionOption = VoiceCallActionManager.getDefaultAction(uri)
                startVoiceCall(uri, action.lineIdentity, action.action)
            }
            "CHAT" -> {
                // With IM already available the chat opens at once on the UI thread; otherwise a
                // progress dialog is shown and ChatCapabilityCallback continues once capabilities
                // for the number have been fetched.
                if (DeviceCapabilities.isImAvailable()) {
                    runOnUi(StartChatRunnable(0, this, currentNumber))
                    return
                }
                val data = DialogBundle(Bundle())
                val configuration = DialogBundle(Bundle())
                val buttons = ArrayList<DialogButton>()
                val contentList = ArrayList<DialogListItem>()
                val builder = DialogBuilder()
                builder.message = R.string.fetching_capabilities.toString()
                val content = builder.build()
                DialogManager.show(
                    this,
                    DialogConfig(
                        "com.ixvano.android.msg.CALLS_FETCHING_CHAT_CAPABILITIES", true, false, false, "", "",
                        false, buttons, contentList, data, configuration, null, content
                    )
                )

                CapabilitiesManager.getInstance().fetchCapabilities(
                    ContactUtils.toUri(currentNumber, false, false),
                    ChatCapabilityCallback(this, currentNumber),
                    false
                )
            }
            "MORE" -> {
                val peer = ContactUtils.toUri(currentNumber, false, false)
                showMoreActionOptionsDialog(true)
                Logger.debug(TAG, "doMoreClickAction", "request capabilities fetch to: $peer")
                // The overflow dialog is shown first with fetchCapabilities set, and this fragment
                // receives the fetch result in onCapabilitiesUpdated, which refreshes the UI for
                // the current number.
                CapabilitiesManager.getInstance().fetchCapabilities(peer, this, true)
            }
            else -> {
                Logger.report(
                    IllegalArgumentException(
                        LogMessageFormatter.build(
                            StringBuilder("doDialerClickAction. Invalid DialerAction=["), primaryAction, "]"
                        )
                    )
                )
            }
        }
    }

    /**
     * Only logs the URI and shows the call-not-established toast; no video call is started here.
     */
    fun doVideoCall(uri: URI) {
        Logger.debug(TAG, "doVideoCall", "start video call for number: $uri")
        ToastHelper.show(R.string.call_not_established_simple)
    }

    /**
     * Each valid number typed cancels everything pending on handler, including a
     * DelayedActionRunnable from processOptions, and schedules a new background options fetch;
     * invalid text schedules nothing.
     */
    override fun afterTextChanged(statusText: Editable) {
        if (DialerInputUtils.isValidNumber(statusText.toString())) {
            handler.removeCallbacksAndMessages(null)
            val task = Task.Builder(TAG + ".fetchOptions")
            task.priority = 6
            task.runnable = FetchOptionsRunnable(this, 0)
            TaskScheduler.schedule(task)
        }
    }

    /**
     * Only logs the URI and shows the call-not-established toast; voice actions 2 and 4 end here
     * without a call.
     */
    fun doVoiceCall(uri: URI) {
        Logger.debug(TAG, "doVoiceCall", "uri: $uri")
        ToastHelper.show(R.string.call_not_established_simple)
    }

    override fun beforeTextChanged(
        s: CharSequence, start: Int, count: Int, after: Int
    ) {
    }

    /**
     * AnnouncementHelper handles every announcement action first; id 64, the default-call-app
     * announcement queued in onResume, then asks to become the default call app, and 1048576 opens
     * the general settings screen.
     */
    override fun onRolloutActionClicked(result: PermissionResult) {
        val activity: FragmentActivity? = activity
        AnnouncementHelper.handleAction(activity, result)
        val actionId = result.id
        if (actionId != 64) {
            if (actionId == 1048576) {
                CallsFactory.getIntentFactory()
                startActivity(IntentFactory.getSettingsIntent(activity, "general_settings"))
            }
        } else if (!CallsPolicyHelper.getInstance().requestDefaultCallApp(activity)) {
            Toast.makeText(activity, R.string.action_cant_be_started, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * A blocked URI goes to BlockedCallCallback with the same URI, line and forcePstn, so the call
     * can resume after the blocked-number handling; otherwise a voice-only dialer call is built
     * and started.
     */
    fun startCall(uri: URI, h: String?, forcePstn: Boolean) {
        if ((BlackListManager.getInstance() as BlackListManagerImpl).isBlocked(uri)) {
            UriActionRunner.run(BlockedCallCallback(this, uri, forcePstn, h), uri)
            return
        }

        // A URI that gives no peers throws IllegalArgumentException instead of starting a call.
        val peers = ListUtils.toHashSet(UriFactory.toPeers(uri))
        val callType: CallDefinitions.CallType? =
            CallDefinitions.CallType.CALLTYPE_VOICE_ONLY
        // A null line identity is sent as an empty string.
        val lineIdentity = h ?: ""
        if (ListUtils.isEmpty(peers) || callType == null) {
            throw IllegalArgumentException(MessageBuilder.concat("invalid params mPeers=", peers, " callType=", callType))
        }
        val params = CallParams()
        params.peers = peers
        params.callMode = 2
        params.callType = callType
        params.extras = null
        params.forcePstn = forcePstn
        params.showDialogs = true
        params.entryPoint = "dialer"
        params.fromDialer = true
        params.lineIdentity = lineIdentity
        params.subject = null
        // showDialogs is true, so the helper may open any of the dialogs whose answers
        // onDialogResult handles.
        handleCallStartResult(CallStartUiHelper.startCall(this, params))
    }

    /**
     * Does nothing once the fragment is detached; a circular-reveal host plays its exit animation
     * before finishing, and any other host is finished directly.
     */
    fun finishDialer() {
        if (!FragmentUtils.isAttached(this)) {
            return
        }
        if (activity is BaseCircularRevealActivity) {
            val revealActivity = activity as BaseCircularRevealActivity
            revealActivity.animateExit = true
            revealActivity.supportFinishAfterTransition()
            return
        }
        activity!!.finish()
    }

    /**
     * The start result is only logged here; CallStartResultRunnable acts on it through runOnUi.
     */
    fun handleCallStartResult(result: Int) {
        Logger.debug(TAG, "handleCallStartResult", "call start result=$result")
        runOnUi(CallStartResultRunnable(this, result))
    }

    /**
     * Refreshes the UI only when capabilities are already cached for this number and it still
     * matches the number in the dialer, which may have changed while the fetch ran.
     */
    fun processOptions(number: String) {
        val uri = ContactUtils.toUri(number, false, false)
        if (uri == null) {
            LogHelper.error("Invalid URI for ", number, TAG, "processOptions")
            return
        }
        if (CapabilitiesManager.getInstance().getCapabilities(uri) != null) {
            Logger.debug(TAG, "handleCapabilitiesUpdate", "")
            if (URIUtils.compare(ContactUtils.toUri(refreshCallsStateNumber(), false, false), uri)) {
                runOnUi(CapabilitiesRefreshRunnable(0, this, uri))
            }
        }
        // Posted even when no capabilities are cached; pollDelayMs gives a one-second delay, and
        // afterTextChanged or onPause removes the runnable if it has not yet run.
        handler.postDelayed(DelayedActionRunnable(uri, 2), pollDelayMs)
    }

    /**
     * Clears from the option mask the bits of the action already shown as a button: 0x104 for
     * video, 0x28a for voice and 0x40 for chat; any other action leaves the mask unchanged and is
     * logged.
     */
    fun removeDisplayedActions(
        dialerOptions: Int,
        dialerAction: String
    ): Int {
        var dialerOptions = dialerOptions
        when (dialerAction) {
            "VIDEO_CALL" -> dialerOptions = dialerOptions and 0x104.inv()
            "VOICE_CALL" -> dialerOptions = dialerOptions and 0x28a.inv()
            "CHAT" -> dialerOptions = dialerOptions and 0x40.inv()
            else -> Logger.error(TAG, "removeDisplayedActions", "Unhandled dialerAction=" + dialerAction)
        }
        return dialerOptions
    }

    /**
     * Asks history for at most 20 non-spam most-used contacts with a valid period of 720;
     * MostUsedContactsLoader receives the result.
     */
    fun loadMostUsedContacts() {
        val filter = HistoryMostUsedContactsFilter()
        filter.setSpamAllowed(false)
        filter.setCount(20L)
        filter.setValidPeriod(720L)
        HistoryApiProvider.get().searchMostUsedContacts(MostUsedContactsLoader(this), filter)
    }

    /**
     * Icon, line-indicator tint and label all come from the same option and line id, so the button
     * and its label always describe the same line.
     */
    fun updateCallButton(forcedOption: Int, fallbackSimId: String?) {
        val context: Context = requireNotNull(context)
        val iconRes = CallActionHelper.Labels.getIconAttr(context, forcedOption, fallbackSimId)
        callButton!!.setImageResource(AttributeResolver.resolve(iconRes))
        val indicatorTint = CallActionHelper.Labels.getLineColor(forcedOption, fallbackSimId)
        val drawable: Drawable?
        if (indicatorTint != 0) {
            drawable = ContextCompat.getDrawable(
                callButton!!.context,
                AttributeResolver.resolve(R.attr.drawableColorLineIndicator)
            )
            if (drawable != null) {
                DrawableCompat.setTint(drawable, indicatorTint)
            }
        } else {
            drawable = null
        }
        callLabel!!.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        callLabel!!.setText(CallActionHelper.Labels.getLabel(requireNotNull(this.context), forcedOption, fallbackSimId))
    }

    override fun onActionSelected(result: PermissionResult) {}

    /**
     * A tapped search result replaces the typed text, records the contact's name and puts the
     * contact's number in the dialer.
     */
    fun onContactSelected(name: String?, phoneNumber: PhoneNumber) {
        if (digits!!.length() != 0) {
            digits!!.setText("")
        }
        contactName = name
        startCallWithNumber(phoneNumber.number)
        // The contact list is then filtered by that number.
        filterContacts(NumberUtils.normalize(phoneNumber.number))
    }

    @UiThread
    fun showMoreActionOptionsDialog(fetchCapabilities: Boolean) {
        if (context == null) {
            return
        }
        val peer = ContactUtils.toUri(refreshCallsStateNumber(), false, false)
        if (peer == null) {
            Logger.warn(TAG, "showMoreActionOptionsDialog", "invalid peer")
            return
        }
        // Start from all overflow actions and drop the ones already shown as buttons
        val displayedActions = removeDisplayedActions(removeDisplayedActions(974, dialerAction), primaryAction!!)
        val action: VoiceCallActionOption
        // 650 is the same mask as 0x28a; with 260 from the example, 260 & 650 = 0, so no voice
        // option is left and an empty option with action 0 is used instead of a stored default.
        if (BitMaskUtils.hasAny(displayedActions, 650L)) {
            action = VoiceCallActionManager.getDefaultAction(peer)
        } else {
            action = VoiceCallActionOption(null, 0, false)
        }

        val params = DialogConfig(
            "com.ixvano.android.msg.CALLS_CALL_DIALER_OVERFLOW", true, true, false,
            R.string.call_call.toString(), "", false, ArrayList<DialogButton>(), ArrayList<DialogListItem>(),
            DialogBundle(Bundle()), DialogBundle(Bundle()), null, null
        )
        // The helper fills the dialog content from the remaining mask; the chosen option returns
        // through onDialogResult under the overflow dialog id.
        CallHelper.setupOverflowDialog(context, displayedActions, action, params, peer, fetchCapabilities)
        DialogManager.show(this, params)
    }

    /**
     * The user's choice comes back to onDialogResult under the voice-action-selection id, where it
     * is started and saved as the default for the peer.
     */
    fun showVoiceActionSelectionDialog(peer: URI, chatAlwaysEnabled: Boolean) {
        val builder = DialogTextBuilder("com.ixvano.android.msg.CALLS_VOICE_ACTION_SELECTION")
        builder.title = R.string.dialog_voice_call_type_title.toString()
        builder.cancelable = true
        val paramsVoiceAction = builder.build()
        CallActionHelper.setupVoiceActionDialog(context, paramsVoiceAction, peer, chatAlwaysEnabled)
        DialogManager.show(this, paramsVoiceAction)
    }

    /**
     * Blocked numbers go to BlockedChatCallback and nothing else happens; otherwise an analytics
     * report is queued in the background before the chat screen opens.
     */
    @UiThread
    fun startChatAction(number: URI) {
        if ((BlackListManager.getInstance() as BlackListManagerImpl).isBlocked(number)) {
            UriActionRunner.run(BlockedChatCallback(this), number)
            return
        }

        val reportData: ReportGenericData = ReportBuilder.create(1, "dialer")
        val task = Task.Builder(TAG + ".reportAnalytics")
        task.runnable = ReportRunnable(reportData, 2)
        TaskScheduler.schedule(task)

        Logger.debug(TAG, "startChatAction", "open chat for number: $number")
        CallsFactory.getIntentFactory()
        startActivity(IntentFactory.getChatIntent(activity, number))
        // The number is cleared before finishDialer, which does nothing if the fragment has
        // already been detached.
        clearNumber(true)
        finishDialer()
    }

    /**
     * Actions 1 and 3 both start a call and differ only in forcePstn (false and true). Actions 2
     * and 4 go to doVoiceCall. Action 0 (no kind of voice call chosen for the number yet) asks the
     * user to choose one, and any other value is ignored.
     */
    fun startVoiceCall(number: URI, lineIdentity: String?, action: Int) {
        when (action) {
            0 -> showVoiceActionSelectionDialog(number, false)
            1 -> startCall(number, lineIdentity, false)
            2 -> doVoiceCall(number)
            3 -> startCall(number, lineIdentity, true)
            4 -> doVoiceCall(number)
        }
    }

    /**
     * Recomputes the primary action the same way setupViews does without storing it; only
     * VOICE_CALL, NONE and MORE cause a refresh, so a chat or video call button keeps the icon
     * setupViews gave it.
     */
    fun updateDialerButtons() {
        val filteredActions = DialerActions.getAll()
        filteredActions.remove(dialerAction)
        val primaryDialerAction = if (filteredActions.isNotEmpty()) {
            filteredActions[0] as String
        } else {
            "NONE"
        }
        if (!VALID_DIALER_ACTIONS.contains(primaryDialerAction)) {
            return
        }

        // Without a usable number the call button shows option 0 with no line; otherwise it shows
        // the stored default voice action and line for that URI.
        val currentURI = ContactUtils.toUri(refreshCallsStateNumber(), false, false)
        if (currentURI == null) {
            updateCallButton(0, null)
        } else {
            val action: VoiceCallActionOption = VoiceCallActionManager.getDefaultAction(currentURI)
            updateCallButton(action.action, action.lineIdentity)
        }
    }

    /**
     * Restores the animation flag, and the contact name only when the details view exists and is
     * still empty, then creates the rollout bar and announcement controller that onResume needs.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (savedInstanceState != null) {
            fabAnimationShown = savedInstanceState.getBoolean("fab_animation_shown", true)
            val detailsView = contactDetailsView
            if (detailsView != null && TextUtils.isEmpty(detailsView.text)) {
                contactName =
                    savedInstanceState.getString("com.ixvano.android.msg.intent.extra.CALLS_DIALER_CONTACT_NAME_SELECTED")
                contactDetailsView!!.text = contactName
            }
        }
        // Must run before onResume, which dereferences announcementBar with !!; the lifecycle
        // order onActivityCreated then onResume keeps that true.
        rolloutBar = view!!.findViewById<View>(R.id.rolloutbar) as RolloutBar
        announcementBar =
            AnnouncementController(this, this, *arrayOf<AnnouncementPlugin>(PermissionPlugin()))
        announcementBar!!.restoreState(savedInstanceState)
    }

    /**
     * An OK result for request code 43 clears the number and the contact name; any other result
     * only logs.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.debug(
            TAG,
            "onActivityResult",
            LogFormat.format(requestCode, resultCode, "on activity result, requestCode: ", " resultCode: ")
        )
        if (resultCode == Activity.RESULT_OK && requestCode == 43) {
            clearNumber(true)
        }
    }

    /**
     * Reads the participant-picking argument before any view exists, so setupViews can rely on
     * fabPending.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fabPending = (arguments != null && arguments!!.getBoolean(
            "com.ixvano.android.msg.intent.extra.EXTRA_OPEN_DIALER_TO_PICK_PARTICIPANT",  /* defaultValue */false
        ))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.call_dialer_fragment, container, false)
    }

    /**
     * Cancels any running contact search that reports to this adapter.
     */
    override fun onDestroy() {
        ContactManager.getInstance().cancelSearch(contactsAdapter)
        super.onDestroy()
    }

    /**
     * Detaches the fragment from the digits view before the view hierarchy goes away, so dialer
     * input no longer calls back into it.
     */
    override fun onDestroyView() {
        digits!!.dialerListener = null
        super.onDestroyView()
    }

    /**
     * Any registration change, whatever the state or error, refreshes capabilities for the current
     * number if it forms a URI.
     */
    override fun onEventRegistration(
        state: Session.SessionState?,
        error: Session.SessionRegistrationError?,
        authInfoError: Int,
        protocolError: Int
    ) {
        val uri = ContactUtils.toUri(refreshCallsStateNumber(), false, false) ?: return
        runOnUi(CapabilitiesRefreshRunnable(0, this, uri))
    }

    /**
     * Undoes onResume: capability and registration subscriptions, pending handler work, the scroll
     * listener and the text watcher, so nothing reaches a paused screen.
     */
    override fun onPause() {
        super.onPause()
        CapabilitiesManager.getInstance().unsubscribe(this)
        COMLibApp.comLibInstance().apis().session().unsubscribeRegistrationEvent(this)
        handler.removeCallbacksAndMessages(null)
        contactsList?.removeOnScrollListener(scrollListener)
        digits?.removeTextChangedListener(this)
    }

    /**
     * Refreshes the buttons, subscribes to events for the current number, resets the digits view,
     * plays or skips the call button animation and queues announcements.
     */
    override fun onResume() {
        super.onResume()
        refreshUiState()
        // Subscriptions are made only when the current number forms a URI; onPause unsubscribes
        // without checking.
        val peer: URI? = ContactUtils.toUri(refreshCallsStateNumber(), false, false)
        if (peer != null) {
            CapabilitiesManager.getInstance().subscribe(peer, this)
            COMLibApp.comLibInstance().apis().session().subscribeRegistrationEvent(this)
        }
        if (activity != null && view != null && isAdded) {
            KeyboardUtils.hide(view!!)
        } else {
            Logger.error(TAG, "onResume", "invalid activity or view, impossible to hide keyboard")
        }
        if (digits != null) {
            digits!!.showKeyboardOnTouch = false
            val end = digits!!.selectionEnd
            val start = digits!!.selectionStart
            // With keyboard-on-touch off, a synthetic ACTION_UP at (0,0) is sent to the digits
            // view so it handles a touch without raising the soft keyboard.
            digits!!.onTouchEvent(
                MotionEvent.obtain(
                    SystemClock.uptimeMillis(),
                    SystemClock.uptimeMillis() + 100, MotionEvent.ACTION_UP, 0f, 0f, 0
                )
            )
            // The synthetic touch can move the cursor, so the selection saved just before is put
            // back.
            digits!!.setSelection(start, end)
            // A USERNAME argument is put into the dialer on every resume, since arguments stay on
            // the fragment.
            if (arguments != null && arguments!!.getString("com.ixvano.android.msg.intent.extra.USERNAME") != null) {
                startCallWithNumber(arguments!!.getString("com.ixvano.android.msg.intent.extra.USERNAME"))
            }
        }
        // On the first showing the most-used contacts load only after the scale-in ends; later
        // resumes set the button fully visible at once and load immediately.
        if (fabAnimationShown) {
            fabAnimationShown = false
            ViewAnimations.scaleIn(callButton, object : ViewPropertyAnimatorListenerAdapter() {
                override fun onAnimationEnd(view: View) {
                    super.onAnimationEnd(view)
                    loadMostUsedContacts()
                }
            })
        } else {
            callButton!!.scaleX = 1f
            callButton!!.scaleY = 1f
            callButton!!.alpha = 1f
            callButton!!.visibility = View.VISIBLE
            loadMostUsedContacts()
        }
        val context: Context? = context
        // The 64 announcement shows for 5000 ms only when default-call-app support exists, the
        // device can place PSTN calls and this app is not the default; otherwise any queued one is
        // dismissed.
        if (CallsPolicyHelper.getInstance().isDefaultCallAppSupported() && DeviceCapabilities.isPstnCapable()
            && !CallsPolicyHelper.getInstance().isDefaultCallApp(context)
        ) {
            Logger.debug(TAG, "onResume", "show default call announcement bar")
            val bar = announcementBar
            val message = StringUtils.getString(R.string.actionbar_rollout_default_call_app, "getString(...)")
            bar!!.enqueue(
                PermissionResult(
                    64, message, 5000L, R.attr.actionBarRolloutChatBgColor,
                    R.attr.actionBarRolloutChatTextColor, 0, true, null
                )
            )
        } else {
            announcementBar!!.dismiss(64)
        }
        if (ContactsSyncManager.shouldShowSyncAnnouncement()) {
            announcementBar!!.enqueue(AnnouncementEvent.create())
        }
        // The watcher is attached last, so afterTextChanged sees only edits made after onResume
        // returns.
        digits!!.addTextChangedListener(this)
    }

    /**
     * Stores the animation flag, the shown contact name only when non-empty, and the announcement
     * queue, all of which onActivityCreated restores.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("fab_animation_shown", fabAnimationShown)
        if (contactDetailsView != null && !TextUtils.isEmpty(contactDetailsView!!.text)) {
            outState.putString(
                "com.ixvano.android.msg.intent.extra.CALLS_DIALER_CONTACT_NAME_SELECTED",
                contactDetailsView!!.text.toString()
            )
        }
        announcementBar?.saveState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    override fun getRolloutBar(): RolloutBar? = rolloutBar

    /**
     * Recomputes every button from the current number; views set in setupViews are dereferenced
     * with !!, so it only works once setupViews has run.
     */
    @UiThread
    fun refreshUiState() {
        if (view == null) {
            return
        }
        val eraseButton: View = view!!.findViewById<ImageView>(R.id.iv_erase_last)
        val currentNumber = refreshCallsStateNumber()
        val isNumberEmpty = TextUtils.isEmpty(currentNumber)
        // With no number every action is disabled and the name is cleared; updateDialerButtons
        // resets the call button to option 0.
        if (isNumberEmpty) {
            contactDetailsView!!.text = ""
            addContactButton!!.isEnabled = false
            updateDialerButtons()
            newMessageButton!!.isEnabled = false
            moreButton!!.isEnabled = false
            eraseButton.isEnabled = false
            return
        }
        val peer: URI? = ContactUtils.toUri(currentNumber, false, false)
        // Add-contact is enabled only when the number forms a phone URI.
        addContactButton!!.isEnabled = ContactUtils.isPhoneUri(peer)
        eraseButton.isEnabled = true
        if (ContactUtils.isDialable(currentNumber)) {
            updateMoreButton(peer)
            // For dialable numbers the left button follows dialerAction: video is always disabled,
            // chat is enabled only for a valid number when chat or IM is on, and any other action
            // removes the button from layout with GONE.
            when (dialerAction) {
                "VIDEO_CALL" -> {
                    if (ContactUtils.isPhoneUri(peer)) {
                        Collections.singletonList(peer)
                    }
                    newMessageButton!!.isEnabled = false
                }
                "CHAT" -> {
                    newMessageButton!!.isEnabled =
                        if (ConfigManager.instance.isChatEnabled() || DeviceCapabilities.isImAvailable())
                            DialerInputUtils.isValidNumber(currentNumber)
                        else false
                }
                else -> {
                    newMessageButton!!.visibility = View.GONE
                }
            }
        } else {
            // Undialable input disables the more and left buttons but leaves erase enabled.
            moreButton!!.isEnabled = false
            newMessageButton!!.isEnabled = false
        }
        updateDialerButtons()
    }

    /**
     * Updates for any URI other than the current number are ignored, as is the success flag.
     */
    override fun onCapabilitiesUpdated(uri: URI, success: Boolean) {
        UriLogHelper.debug("on capabilities updated: ", uri, TAG, "onCapabilitiesUpdate")
        Logger.debug(TAG, "handleCapabilitiesUpdate", "")
        if (URIUtils.compare(ContactUtils.toUri(refreshCallsStateNumber(), false, false), uri)) {
            runOnUi(CapabilitiesRefreshRunnable(0, this, uri))
        }
    }

    /**
     * Picks the more button's action from what is left after removing both shown actions, and when
     * picking participants also VIDEO_CALL and CHAT.
     */
    fun updateMoreButton(peer: URI?) {
        val theButton = dialerAction
        val theButtonForMoreDialog = primaryAction
        val fabPending = fabPending
        val dialerAction = DialerActions.getAll()
        dialerAction.remove(theButton)
        dialerAction.remove(theButtonForMoreDialog)
        if (fabPending) {
            dialerAction.remove("VIDEO_CALL")
            dialerAction.remove("CHAT")
        }
        // No action left gives NONE, exactly one gives that action, and two or more give MORE; for
        // example, three remaining actions always show the MORE icon.
        val newAction: String = when {
            dialerAction.isEmpty() -> "NONE"
            dialerAction.size == 1 -> dialerAction[0] as String
            else -> "MORE"
        }
        when (newAction) {
            "VIDEO_CALL" -> {
                moreButton!!.setImageResource(
                    AttributeResolver.resolve(R.attr.imageViewCallsDialerButtonCallVideoDrawable)
                )
                val actionButton = moreButton
                if (ContactUtils.isPhoneUri(peer)) {
                    Collections.singletonList(peer)
                }
                actionButton!!.isEnabled = false
            }
            "VOICE_CALL" -> {
                moreButton!!.setImageResource(
                    AttributeResolver.resolve(R.attr.imageViewCallsDialerButtonCallVoiceDrawable)
                )
                moreButton!!.isEnabled = true
            }
            "MORE" -> {
                moreButton!!.setImageResource(
                    AttributeResolver.resolve(R.attr.imageViewCallsDialerButtonMoreDrawable)
                )
                moreButton!!.isEnabled = true
            }
            else -> {
                // NONE, CHAT or any other value hides the button and returns without setting a
                // click listener.
                moreButton!!.visibility = View.INVISIBLE
                return
            }
        }
        moreButton!!.visibility = View.VISIBLE
        moreButton!!.setOnClickListener(DialerActionClickListener(1, this, newAction))
    }

    /**
     * Searches contacts by both the raw text and its normalised number; the adapter receives the
     * results as search listener, and onDestroy cancels the search.
     */
    fun filterContacts(filter: String) {
        val phoneNumberFilter = NumberUtils.normalize(filter)
        val adapter = contactsAdapter
        adapter!!.criteria = SearchCriteria(filter, phoneNumberFilter, 16)
        val searchAdapter = contactsAdapter
        searchAdapter!!.searchListener = this
        ContactManager.getInstance().search(searchAdapter)
    }

    companion object {
        /**
         * Primary actions for which updateDialerButtons refreshes the call button icon and label.
         */
        @JvmField
        val VALID_DIALER_ACTIONS: List<String> = listOf(
            "VOICE_CALL", "NONE", "MORE"
        )
    }
}
