/*
 * Drives the screen for a one-to-one conversation, including its SMS/MMS/RCS technology switching,
 * its toolbar, its dialogs and its external share actions. subscribeEvents and unsubscribeEvents
 * register and remove this fragment with the presence, block-list, call-state, notification,
 * session-registration and chat-event sources, and those callbacks mostly post runnables to the UI
 * thread. The shared composer, always cast to SingleChatTechSwitchController, holds the messaging
 * tech, input tech, MMS preference and latching option that dialogs, activity results and sent
 * messages change. Flags such as ignoreFetchCapabilities and shouldRedirectChatbot are set in one
 * callback and used once by the next subscribeEvents.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;
import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;
import androidx.fragment.app.FragmentActivity;

import com.ixvano.android.msg.blacklist.BlackListManager;
import com.ixvano.android.msg.calls.policy.CallsPolicyHelper;
import com.ixvano.android.msg.capabilities.CapabilitiesManager;
import com.ixvano.android.msg.chats.ChatManager;
import com.ixvano.android.msg.chats.history.HistoryManager;
import com.ixvano.android.msg.chats.schedulemessages.ui.ScheduledMessagesListActivity;
import com.ixvano.android.msg.chats.sms.SMSPolicyHelper;
import com.ixvano.android.msg.chats.ui.chatdetails.SingleChatDetailsActivity;
import com.ixvano.android.msg.components.toolbar.CustomToolbar;
import com.ixvano.android.msg.control.ControlManager;
import com.ixvano.android.msg.presence.PresenceManager;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.Configuration;
import com.dortatra.wcl.ConversationId;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryDefinitions;
import com.dortatra.wcl.HistoryFilter;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.PresenceData;
import com.dortatra.wcl.Session;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.URIUtils;
import com.dortatra.wcl.api.SessionAPI;
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposer;
import com.dortatra.wcl.api.enrichedcalling.postcall.EnrichedCallingPostCall;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public final class SingleChatFragment extends BaseChatFragment implements
        com.ixvano.android.msg.utils.ChatEventsNotifier.Listener, BlackListListener,
        SessionAPI.EventRegistrationCallback, RevokeStatusListener, HistoryEventsListener, ResumeControllerListener,
        PresenceListener, TypingListener, NotificationSettingsListener, ChatbotListener, MessageStateListener,
        PresenceSubscriberListener, SmsLatchingListener {

    /**
     * Request code for the chat details screen. handleActivityResult matches it to read back the
     * tech and MMS preferences chosen there.
     */
    private static final int REQUEST_CODE_CHAT_DETAILS = 86;

    /**
     * Chosen once in the constructor. It is never null, and it falls back to a no-op subscriber
     * when no default presence source exists.
     */
    @NonNull
    public final PresenceSubscriber presenceSubscriber;

    /**
     * Keeps record of the last registration {@link Session.SessionState}.
     */
    public Session.SessionState registrationState;

    /**
     * Created in onViewCreated2. It gets the first chance at activity results, at revoke dialog
     * results and at revoke status changes.
     */
    public ChatResultHandler activityResultHandler;

    /**
     * Whether the chatbot chat should be opened automatically.
     */
    public boolean shouldRedirectChatbot;

    /**
     * Flag that stores if capabilities should be fetched on resume or only subscribed
     */
    public boolean ignoreFetchCapabilities;

    /**
     * Controller that fetches the contact capabilities on resume.
     */
    public ResumeController resumeController;

    /**
     * shouldRedirectChatbot starts true so that only the first subscribeEvents after construction
     * subscribes to presence in its initializing mode. subscribeEvents clears the flag after using
     * it, and onSaveInstanceState carries it across recreation.
     */
    public SingleChatFragment() {
        PresenceSource presenceSource = PresenceSources.getDefault();
        presenceSubscriber = presenceSource != null ? new SourcePresenceSubscriber(presenceSource)
                : new NoOpPresenceSubscriber();

        shouldRedirectChatbot = true;
    }

    /**
     * Static entry point that receives the fragment explicitly. A fragment that is no longer added
     * is ignored. Location actions without full coordinates go to the location controller, and
     * everything else goes to the base class through superHandleExternalActions.
     */
    public static void doHandleExternalActions(SingleChatFragment fragment, Bundle args, String action) {
        if (!fragment.isAdded()) {
            return;
        }
        // When the IS_XMS extra is missing, the chat counts as one-to-one whenever the current
        // messaging tech type is TYPE_XMS.
        boolean isOneToOneChat = args.getBoolean("com.ixvano.android.msg.intent.extra.IS_XMS",
                ((SingleChatTechSwitchController) fragment.composer).messagingTech.type == TechPreference.TYPE_XMS);

        // Location actions without a complete location go to the location controller
        if ("com.ixvano.android.msg.intent.action.START_GEO_LOCATION_PUSH".equals(action)
                || ("com.ixvano.android.msg.intent.action.START_LOCATION_FILE_PICKER".equals(action) && (
                !args.containsKey("com.ixvano.android.msg.intent.extra.LOCATION_LATITUDE") || !args
                        .containsKey("com.ixvano.android.msg.intent.extra.LOCATION_LONGITUDE") || !args
                        .containsKey("com.ixvano.android.msg.intent.extra.LOCATION_NAME")))) {
            AppLog.debug(fragment.logTag, "doHandleExternalActions.post",
                    "Intent handled by location controller.");
            // When media cannot be attached, the action is dropped here without being marked as
            // read.
            if (!fragment.canAttachMedia(isOneToOneChat)) {
                return;
            }
            fragment.actionDispatcher.locationController.handle(action, args, fragment, fragment.contactUri,
                    isOneToOneChat);
            // Marks the arguments as consumed so handleExternalActions returns early and does not
            // dispatch the same intent again.
            fragment.argumentsRead = true;
            return;
        }
        fragment.superHandleExternalActions(args, action);
    }

    /**
     * A configuration change can alter layout-dependent parts, so the toolbar and the input form
     * are both rebuilt after the base class handles the change.
     */
    @Override
    public final void onConfigurationChanged(@NonNull Configuration newConfig, boolean orientationChanged) {
        super.onConfigurationChanged(newConfig, orientationChanged);
        refreshToolbar();
        refreshInputForm();
    }

    /**
     * Two event types are taken over here, and every other type goes to the base class. Types 4
     * and 4194304 check SMS and call permissions. When a permission is missing, the next resume is
     * told to skip the capability fetch before the permission request starts, and the event is not
     * passed on.
     */
    @Override
    public final void onEventReceived(@NonNull ChatAction capabilitiesUpdateEvent) {
        int type = capabilitiesUpdateEvent.type;
        if (type == 4) {
            if (!SMSPolicyHelper.getInstance().hasPermissions(getActivity())) {
                ignoreFetchCapabilities = true;
                requestSmsPermissions();
            }
        } else if (type == 4194304) {
            if (!CallsPolicyHelper.getInstance().hasPermissions(getActivity())) {
                ignoreFetchCapabilities = true;
                requestCallPermissions();
            }
        } else {
            super.onEventReceived(capabilitiesUpdateEvent);
        }
    }

    @Override
    public final TechSwitchController createSession(Bundle arguments) {
        return new SingleChatTechSwitchController(arguments, contactUri);
    }

    /**
     * The result handler gets the first chance at the result. Only the chat details request code
     * is read here, and the base class then always sees the result as well, whatever was handled.
     */
    @Override
    public final boolean handleActivityResult(int requestCode, @NonNull Intent data) {
        if (activityResultHandler.handleActivityResult(requestCode, data)) {
            return true;
        }
        if (requestCode == REQUEST_CODE_CHAT_DETAILS) {
            // The XMS preference extra is optional. When present, true switches the composer to
            // XMS and false resets it to RCS through switchToRcsTech.
            if (data.hasExtra("com.ixvano.android.msg.intent.extra.EXTRA_USER_PREFER_XMS")) {
                boolean preferOverSms = data.getBooleanExtra(
                        "com.ixvano.android.msg.intent.extra.EXTRA_USER_PREFER_XMS", false);
                if (preferOverSms) {
                    ((SingleChatTechSwitchController) composer).switchToXms();
                } else {
                    switchToRcsTech();
                }
            }

            if (data.hasExtra("com.ixvano.android.msg.intent.extra.EXTRA_IS_MMS_PREFERRED")) {
                // The boolean extra becomes 1 or 0 so it can be compared with the controller's int
                // preference. The controller is marked changed and notified only when the value
                // differs, so returning with an unchanged preference triggers no update.
                int sendOverMms = data.getBooleanExtra(
                        "com.ixvano.android.msg.intent.extra.EXTRA_IS_MMS_PREFERRED", false) ? 1 : 0;
                SingleChatTechSwitchController controller = (SingleChatTechSwitchController) composer;
                if (sendOverMms != controller.mmsPreferred) {
                    controller.mmsPreferred = sendOverMms;
                    controller.mmsPreferenceChanged = true;
                    controller.notifyChanged();
                }
            }
        }
        return super.handleActivityResult(requestCode, data);
    }

    /**
     * Routes dialog answers by dialog id. A return of true consumes the answer. A break falls
     * through to the base class, which happens for answers that no case here handles, such as an
     * unknown button in several cases.
     */
    @Override
    public final boolean onDialogResult(@NonNull String dlgId, @NonNull String where, @NonNull DialogBundle bundle) {
        switch (dlgId) {
            case "com.ixvano.android.msg.CHAT_SWITCH_SMS_SERVICE_LOST":
                // Switch to SMS tech
                if ("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE".equals(where)) {
                    // The cast unboxes the value, so the bundle must carry a Boolean under the
                    // bottom-checked key. When it is checked, choice 1 is stored under the
                    // service-lost option so that the answer is remembered.
                    boolean saveCheckedPreference =
                            (boolean) bundle.get("com.witsoftware.wmc.dialogs.WMCDialog.BOTTOM_IS_CHECKED");
                    if (saveCheckedPreference) {
                        PreferenceStore.getInstance(false).putInt("switch_sms_service_lost_option", 1);
                    }
                    actionDispatcher.techController.onServiceLostChoice(1, bundle);
                    return true;
                }
                if ("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE".equals(where)) {
                    boolean saveCheckedPreference =
                            (boolean) bundle.get("com.witsoftware.wmc.dialogs.WMCDialog.BOTTOM_IS_CHECKED");
                    if (saveCheckedPreference) {
                        PreferenceStore.getInstance(false).putInt("switch_sms_service_lost_option", 0);
                    }
                    actionDispatcher.techController.onServiceLostChoice(0, bundle);
                    return true;
                }
                // Restore message to input form
                if ("com.witsoftware.wmc.dialogs.WMCDialog.CANCEL".equals(where)) {
                    // Cancelling the service-lost dialog puts the pending message text back into
                    // the input form. An empty string is not written back, and without an input
                    // form nothing is restored.
                    InputForm form = getInputForm();
                    if (form == null) {
                        return true;
                    }
                    String message = (String) bundle.get("com.ixvano.android.msg.MESSAGE");
                    if (!message.isEmpty()) {
                        form.setText(message, true);
                    }
                }
                return true;
            case "com.ixvano.android.msg.CHAT_SINGLE_SMS_LATCHING_MODE":
                // Answers the latching question raised by onSmsLatchingPermissionRequired. Yes
                // sets latching mode 1 and no sets mode 0, and each is stored only if the
                // don't-ask-again box was checked. Cancel also sets 0 but stores nothing. Dismiss
                // changes nothing.
                if ("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE".equals(where)) {
                    ((SingleChatTechSwitchController) composer).setLatchingMode(1);
                    // Save the preference if needed
                    if ((boolean) bundle.get("com.witsoftware.wmc.dialogs.WMCDialog.BOTTOM_IS_CHECKED")) {
                        PreferenceStore.getInstance(false).putInt("sms_latching_mode", 1);
                    }
                    return true;
                } else if ("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE".equals(where)) {
                    ((SingleChatTechSwitchController) composer).setLatchingMode(0);
                    // Save the preference if needed
                    if ((boolean) bundle.get("com.witsoftware.wmc.dialogs.WMCDialog.BOTTOM_IS_CHECKED")) {
                        PreferenceStore.getInstance(false).putInt("sms_latching_mode", 0);
                    }
                    return true;
                } else if ("com.witsoftware.wmc.dialogs.WMCDialog.CANCEL".equals(where)) {
                    ((SingleChatTechSwitchController) composer).setLatchingMode(0);
                    return true;
                } else if ("com.witsoftware.wmc.dialogs.WMCDialog.DISMISS".equals(where)) {
                    return true;
                }
                break;

            case "com.ixvano.android.msg.CHAT_FILE_REVOKE_OPTIONS":
            case "com.ixvano.android.msg.CHAT_REVOKE_OPTIONS":
                // Both revoke option dialogs belong to the result handler. When it declines an
                // answer, that answer falls through to the base class.
                if (activityResultHandler.handleDialogResult(dlgId, where, bundle)) {
                    return true;
                }
                break;

            case "com.ixvano.android.msg.CHAT_SCHEDULE_MESSAGES_LIMIT_EXCEEDED":
                if ("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE".equals(where)) {
                    AppBackupProvider.getInstance();
                    startActivity(new Intent(getContext(), ScheduledMessagesListActivity.class));
                    return true;
                }
                break;
            case "com.ixvano.android.msg.CHAT_SCHEDULE_MESSAGES_DATE_PICKER":
                if ("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE".equals(where)) {
                    // A valid date from the date picker opens the time picker with that date. The
                    // NEGATIVE button closes the flow without scheduling anything.
                    long timeInMillis = (long) bundle.get("com.witsoftware.wmc.dialogs.WMCDialog.BOTTOM_SELECTED_TIME");
                    if (ScheduleHelper.isValidScheduleTime(this, timeInMillis, false)) {
                        ScheduleHelper.showTimePicker(this, timeInMillis);
                    }
                    return true;
                } else if ("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE".equals(where)) {
                    return true;
                }
                break;
            case "com.ixvano.android.msg.CHAT_SCHEDULE_MESSAGES_TIME_PICKER":
                if ("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE".equals(where)) {
                    long selectedDateInMillis =
                            (long) bundle.get("com.witsoftware.wmc.dialogs.WMCDialog.BOTTOM_SELECTED_TIME");
                    long scheduledTimeInMillis = (long) bundle.get("com.ixvano.android.msg.TIME_IN_MILLIS");

                    // The final send time is the sum of the time picker's selected value and the
                    // time-in-millis value carried in the bundle. For example, 1,000,000 plus
                    // 3,600,000 gives 4,600,000 ms. The message is scheduled only if that sum
                    // passes the validity check with its final-check flag set to true.
                    long scheduledDateInMillis = scheduledTimeInMillis + selectedDateInMillis;
                    if (ScheduleHelper.isValidScheduleTime(this, scheduledDateInMillis, true)) {
                        scheduleMessage(scheduledDateInMillis);
                    }
                    return true;
                } else if ("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE".equals(where)) {
                    return true;
                }
                break;
            case "com.ixvano.android.msg.CHAT_SCHEDULE_MESSAGES_SEND_MESSAGE_IN":
                // Picking "other date" restarts the flow at the date picker. Any other answer that
                // is not a cancel must carry a time option string that Long.valueOf can parse as
                // whole minutes. For example, "15" schedules the message 900,000 ms after the
                // current time.
                if (where.equals("com.ixvano.android.msg.SCHEDULE_MESSAGE_CHOOSE_OTHER_DATE")) {
                    ScheduleHelper.showDatePicker(this);
                    return true;
                } else if (!WmcDialogHelper.isCancelled(where)) {
                    long delayInMinutes = Long.valueOf((String) bundle.get("com.ixvano.android.msg.TIME_OPTION"));
                    long now = System.currentTimeMillis();
                    scheduleMessage(TimeUnit.MINUTES.toMillis(delayInMinutes) + now);
                    return true;
                }
                break;
            case "com.ixvano.android.msg.CHAT_SHARE_ACTION_ON_DISABLED_STATE":
                // Every answer is consumed, but only the positive button resets the technology
                // back to RCS.
                if ("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE".equals(where)) {
                    // Reset messaging technology
                    switchToRcsTech();
                }
                return true;

            case "com.ixvano.android.msg.SIM_ALLOW_SMS_TO_MMS_CONVERSION":
                // The chosen conversion answer goes to the tech controller first. Then, if the
                // check box was ticked, it is stored under "convert_sms_to_mms" using the same 1/0
                // convention.
                if ("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE".equals(where)) {
                    actionDispatcher.techController.onSmsToMmsConversionChoice(1, bundle);
                    if ((boolean) bundle.get("com.witsoftware.wmc.dialogs.WMCDialog.BOTTOM_IS_CHECKED")) {
                        PreferenceStore.getInstance(false).putInt("convert_sms_to_mms", 1);
                    }
                    return true;
                } else if ("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE".equals(where)) {
                    actionDispatcher.techController.onSmsToMmsConversionChoice(0, bundle);
                    if ((boolean) bundle.get("com.witsoftware.wmc.dialogs.WMCDialog.BOTTOM_IS_CHECKED")) {
                        PreferenceStore.getInstance(false).putInt("convert_sms_to_mms", 0);
                    }
                    return true;
                } else if ("com.witsoftware.wmc.dialogs.WMCDialog.DISMISS".equals(where)) {
                    return true;
                }
                break;
            // Only the positive button opens the chatbot chat, which finishes this screen. Any
            // other answer is still consumed.
            case "com.ixvano.android.msg.CHATBOT_REDIRECT_SCREEN_DIALOG":
                if ("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE".equals(where)) {
                    openChatbotChat();
                }
                return true;
            default:
                break;
        }
        return super.onDialogResult(dlgId, where, bundle);
    }

    /**
     * The revoke controller created here must be a SingleChatRevokeController, because
     * onViewCreated2 casts actionDispatcher.revokeController to that type when it builds the
     * result handler.
     */
    @Override
    @NonNull
    public final ChatControllers.Options createOptions(@Nullable Bundle arguments) {
        ChatControllers.Options options = new SingleChatControllers.Options();
        options.revokeController = new SingleChatRevokeController(contactUri, arguments, this);
        return options;
    }

    /**
     * Selection mode is simply the inverse of share mode.
     */
    @Override
    public final boolean isSelectionMode() {
        return !isShareMode();
    }

    @Override
    public final void reloadShareData() {
        // The composer's presenter is cleared after the base reload, and registerPresenter sets it
        // back to this fragment.
        super.reloadShareData();
        ((SingleChatTechSwitchController) composer).presenter = null;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The two flags are restored only from a saved state, and they are written in
        // onSaveInstanceState. Composing support is worked out again from the contact each time.
        if (savedInstanceState != null) {
            ignoreFetchCapabilities = savedInstanceState.getBoolean("BUNDLE_KEY_ARGUMENTS_IGNORE_FETCH_CAPABILITIES");
            shouldRedirectChatbot = savedInstanceState.getBoolean(
                    "BUNDLE_KEY_ARGUMENTS_SHOULD_REDIRECT_CHATBOT_AUTOMATICALLY");
        }
        composing = ChatPeerUtils.isComposingSupported(contactUri);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Once the view is gone, this fragment is detached as the resume controller's listener.
        // onViewCreated2 creates a new controller for the next view.
        ResumeController controller = this.resumeController;
        if (controller != null) {
            controller.listener = null;
        }
    }

    @Override
    public final void onViewCreated2(@NonNull Bundle savedInstanceState) {
        super.onViewCreated2(savedInstanceState);
        viewHelper = new ChatViewHelper(this, getView());
        // subscribeEvents and unsubscribeEvents use resumeController, so it must exist before
        // either of them runs. The result handler gets the saved state so it can restore its own
        // values.
        resumeController = new ResumeController(this);
        activityResultHandler = new ChatResultHandler(this,
                (SingleChatRevokeController) actionDispatcher.revokeController, savedInstanceState);
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        ChatControllers controller = this.actionDispatcher;
        // The two revoke option values are saved only when a revoke controller exists.
        if (controller.hasRevokeController()) {
            RevokeController data = controller.revokeController;
            outState.putInt("revoke.type.option", data.revokeTypeOption);
            outState.putInt("revoke.file.type.option", data.fileRevokeTypeOption);
        }

        outState.putBoolean("BUNDLE_KEY_ARGUMENTS_IS_TYPING", isTyping);
        // A configuration change counts as a reason to skip the capability fetch. After rotation,
        // the recreated fragment restores true and its first subscribeEvents only subscribes.
        outState.putBoolean("BUNDLE_KEY_ARGUMENTS_IGNORE_FETCH_CAPABILITIES",
                ignoreFetchCapabilities || getActivity().isChangingConfigurations());

        outState.putBoolean("BUNDLE_KEY_ARGUMENTS_SHOULD_REDIRECT_CHATBOT_AUTOMATICALLY", shouldRedirectChatbot);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final InputFormParams createAdapter() {
        InputFormParams params = new InputFormParams<>();
        params.enabled = false;
        params.limit = 40;
        params.disabledHint = getString(com.ixvano.android.msg.R.string.chat_input_sc_disable_hint);
        params.peer = contactUri;
        return params;
    }

    @Override
    public final int getMenuResId() {
        return com.ixvano.android.msg.R.menu.single_chat_menu;
    }

    @Override
    public final int getDefaultSlot() {
        return ChatConfig.current.getDefaultSlot();
    }

    @Override
    @UiThread
    public final void onStateChanged(ChatStateSnapshot oldState, ChatStateEvent newState) {
        super.onStateChanged(oldState, newState);
        updateToolbarActions();

        // The subtitle is refreshed only outside single and share modes, and only while an
        // activity is attached. onResume and refreshContactState repeat the same guard.
        if (!isSingleMode() && !isShareMode()) {
            if (getActivity() != null) {
                updateSubtitle();
            }
        }
    }

    @Override
    public final int getChatType() {
        return 1;
    }

    @Override
    @WorkerThread
    public final void onIncomingMessage(@NonNull MessageEvent messageEvent) {
        ChatMessage message = messageEvent.message;
        // Runs on a worker thread. A message that the library marks as timed out, or that has
        // expired by MessageTimeouts, is handed to the UI thread. Incoming messages also refresh
        // the chat if the peer's naming changed.
        if (message.getTimeoutState() == ChatMessage.TimeoutState.TIMEOUT_STATE_TIMEOUT
                || MessageTimeouts.isExpired(message)) {
            postToUi(new SingleChatMessageTimeoutRunnable(this, messageEvent, 1));
        }
        if (message.getIncoming()) {
            refreshChatIfChanged(message.getPeer());
        }
    }

    @Override
    @WorkerThread
    public final void onOutgoingMessage(@NonNull MessageEvent messageEvent) {
        ChatMessage message = messageEvent.message;
        // Outgoing messages share the same timeout handling, but they never trigger a peer
        // refresh.
        if (message.getTimeoutState() == ChatMessage.TimeoutState.TIMEOUT_STATE_TIMEOUT
                || MessageTimeouts.isExpired(message)) {
            postToUi(new SingleChatMessageTimeoutRunnable(this, messageEvent, 1));
        }
    }

    @Override
    public final boolean isContactBlocked() {
        return ContactUtils.isRestricted(contactUri);
    }

    @Override
    public final void subscribeEvents() {
        super.subscribeEvents();
        AppLog.debug(logTag, "subscribeEvents", "");
        eventSubscriptions.subscribe();
        viewHelper.attach();

        // The chatbot redirect flag is consumed here. Only the first subscription after
        // construction, or after restoring a true value, passes true to the presence subscriber,
        // and every later call passes false.
        boolean isInitializing = shouldRedirectChatbot;
        shouldRedirectChatbot = false;
        presenceSubscriber.subscribe(contactUri, this, isInitializing);
        // A pending skip request, or share mode, makes the resume controller only subscribe. The
        // flag is reset at once, so one skip covers one resume. Otherwise the default action runs,
        // and its field comment says it fetches the contact's capabilities.
        if (ignoreFetchCapabilities || isShareMode()) {
            resumeController.start(contactUri, ResumeController.ResumeAction.RESUME_ACTION_SUBSCRIBE_ONLY);
            ignoreFetchCapabilities = false;
        } else {
            resumeController.start(contactUri, ResumeController.ResumeAction.RESUME_ACTION_DEFAULT);
        }

        boolean isLogin = !isShareMode();
        // Outside share mode, registration events are followed and the current session state
        // becomes the baseline that onEventRegistration compares against.
        if (isLogin) {
            COMLibApp.comLibInstance().apis().session().subscribeRegistrationEvent(this);
            registrationState = COMLibApp.comLibInstance().apis().session().getSessionState();
        }

        ((BlackListManagerImpl) BlackListManager.getInstance()).addListener(contactUri, this);
        // The call-state listener list is a copy-on-write list that is edited directly. The
        // contains check keeps this fragment from being added twice on repeated subscriptions.
        CopyOnWriteArrayList listeners = ((CallStateProviderImpl) CallStateProvider.getInstance()).listeners;
        if (!listeners.contains(this)) {
            listeners.add(this);
        }
        if (CallSupport.isSupported()) {
            FeatureFlags.refreshCallFeatures();
            FeatureFlags.refreshVideoCallFeatures();
        }

        if (FeatureFlags.isPresenceEnabled()) {
            ((PresenceManagerImpl) PresenceManager.getInstance()).subscribe(contactUri, this);
        }

        com.ixvano.android.msg.utils.ChatEventsNotifier.subscribe(this);
        ((NotificationSettingsImpl) NotificationSettingsProvider.get()).addListener(this);

        ChatEventsRegistry.getInstance().addListener(this);

        FeatureFlags.refreshFeatures();
    }

    /**
     * Mirrors subscribeEvents. It cancels resume work, stops presence, and removes this fragment
     * from every source it joined. The registration event is unsubscribed even in share mode,
     * where it was never subscribed.
     */
    @Override
    public final void unsubscribeEvents() {
        super.unsubscribeEvents();
        AppLog.debug(logTag, "unsubscribeEvents", "");
        eventSubscriptions.unsubscribe();

        // Cancel ongoing resume work, if any
        resumeController.cancel();
        presenceSubscriber.stop();
        ((BlackListManagerImpl) BlackListManager.getInstance()).removeListener(this);

        COMLibApp.comLibInstance().apis().session().unsubscribeRegistrationEvent(this);
        CopyOnWriteArrayList listeners = ((CallStateProviderImpl) CallStateProvider.getInstance()).listeners;
        if (listeners.contains(this)) {
            listeners.remove(this);
        }

        if (CallSupport.isSupported()) {
            FeatureFlags.refreshCallFeatures();
            FeatureFlags.refreshVideoCallFeatures();
        }

        if (FeatureFlags.isPresenceEnabled()) {
            ((PresenceManagerImpl) PresenceManager.getInstance()).unsubscribe(this);
        }

        com.ixvano.android.msg.utils.ChatEventsNotifier.unsubscribe(this);
        ((NotificationSettingsImpl) NotificationSettingsProvider.get()).removeListener(this);

        ChatEventsRegistry.getInstance().listeners.remove(this);
    }

    @Override
    public final boolean hasPendingSend() {
        // Sending to a blocked contact first starts the unblock flow with a callback, and the
        // pending send is reported as false. An unblocked contact returns true.
        if (((BlackListManagerImpl) BlackListManager.getInstance()).isBlocked(contactUri)) {
            UriActionRunner.run(new SingleChatUnblockedSendCallback(this), contactUri);
            return false;
        }
        return true;
    }

    @Override
    public final void onChatReady() {
        // Once the chat is ready, the next resume subscribes without fetching capabilities.
        ignoreFetchCapabilities = true;
    }

    @Override
    public final boolean isSmsLatched() {
        // The chat counts as latched when the base class says so, or when the latching controller
        // reports this contact as cancelable.
        if (super.isSmsLatched()) {
            return true;
        }
        return SmsLatchingController.getInstance().isCancelable(contactUri);
    }

    /**
     * Latching events for other contacts are ignored. The work is posted because the observer may
     * be called off the UI thread.
     */
    @Override
    public final void onSmsLatchingChanged(@NonNull URI uri, boolean latched) {
        // The chat's technology (and the subtitle that shows it) is worked out again: a latched
        // chat prefers SMS.
        if (uri.equals(contactUri)) {
            post(() -> {
                ((SingleChatTechSwitchController) composer).applyTech();
                updateSubtitle();
            });
        }
    }

    @Override
    public final void onSmsLatchingPermissionRequired(@NonNull URI uri) {
        // The peer of this RCS chat wrote by SMS: the user is asked whether the chat stays on SMS.
        if (!uri.equals(contactUri) || !((SingleChatTechSwitchController) composer).isTechAvailable(TechPreference.TYPE_RCS)) {
            return;
        }
        post(() -> {
            DialogBuilder builder = new DialogBuilder("com.ixvano.android.msg.CHAT_SINGLE_SMS_LATCHING_MODE");
            builder.setTitle(String.valueOf(com.ixvano.android.msg.R.string.chat_dialog_sms_latching_title));
            builder.setMessage(String.valueOf(com.ixvano.android.msg.R.string.chat_dialog_sms_latching_body));
            DialogCheckOption notAskAgain = new DialogCheckOption();
            notAskAgain.setLabel(String.valueOf(com.ixvano.android.msg.R.string.chat_dialog_not_ask_again));
            builder.setCheckOption(notAskAgain);
            DialogButtonBuilder yes = new DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE");
            yes.assignLabel(String.valueOf(com.ixvano.android.msg.R.string.dialog_yes));
            builder.addButton(yes);
            DialogButtonBuilder no = new DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE");
            no.assignLabel(String.valueOf(com.ixvano.android.msg.R.string.dialog_no));
            builder.addButton(no);
            builder.show(this);
        });
    }

    /**
     * Despite its name, this method pushes the composer's current messaging and input tech to the
     * input form, with this contact as the only recipient. Without an input form it does nothing.
     */
    @Override
    public final void scrollToEnd() {
        final InputForm form = getInputForm();
        if (form == null) {
            return;
        }
        form.updateTech(((SingleChatTechSwitchController) composer).messagingTech,
                ((SingleChatTechSwitchController) composer).inputTech, ListUtils.asList(contactUri), null);
    }

    /**
     * Popups close before any checks run. Clicks on items that cannot be opened stop here. A
     * blocked contact routes the click through the unblock flow, and the item is not handled
     * directly.
     */
    @Override
    public final void onItemClicked(int position, View view) {
        dismissPopups();

        if (!ChatUtils.canOpenItem(position, getActivity(), this)) {
            return;
        }
        if (((BlackListManagerImpl) BlackListManager.getInstance()).isBlocked(contactUri)) {
            UriActionRunner.run(new SingleChatUnblockedClickCallback(this), contactUri);
            return;
        }
        handleItemClick(position, view);
    }

    @Override
    public final void onDetachFromChat() {
        int slot = ((SingleChatTechSwitchController) composer).messagingTech.type;
    }

    /**
     * Shows the contact's formatted name with the typing text, then refreshes the chat if the
     * peer's naming changed.
     */
    @Override
    public final void showTypingIndicator(URI contact) {
        ContactNameFormatter.Params params = new ContactNameFormatter.Params();
        params.uri = contact;
        showTypingText(new CharSequence[]{ContactNames.format(params, "params", params)},
                getString(com.ixvano.android.msg.R.string.chat_is_typing));

        refreshChatIfChanged(contact);
    }

    @Override
    public final void refreshView() {
        if (!ActivityStateChecker.isViewAvailable(this)) {
            return;
        }
        // Restores the typing indicator after view changes. onResume and restoreState set
        // isTyping.
        if (isTyping) {
            showTypingIndicator(contactUri);
        }
    }

    @Override
    public final void updateMessagingTech() {
        // While an MMS is being composed, or the text exceeds the IM limit, the tech is forced to
        // 1 through setTech. The base update runs only when neither flag is set.
        if (!composingMms && !inputExceedsImLimit) {
            super.updateMessagingTech();
            return;
        }
        ((SingleChatTechSwitchController) composer).setTech(1);
    }

    /**
     * Refreshing is skipped without both a view and an activity, so a late callback cannot touch a
     * detached fragment. The work itself is posted to the UI thread.
     */
    public final void refreshViews() {
        if (getView() == null || getActivity() == null) {
            return;
        }

        postToUi(new SingleChatRefreshViewsRunnable(this, 3));
    }

    /**
     * A refresh for a different peer always posts. For the same peer, the refresh is skipped when
     * both URIs have or both lack an alias and their display names match. For example, a new alias
     * on this contact alone makes the alias checks differ, so the refresh posts.
     */
    public final void refreshChatIfChanged(@NonNull URI peer) {
        // Skip the refresh when the peer's alias state and display name did not change
        if (URIUtils.compare(peer, contactUri)) {
            URI current = contactUri;
            if (TextUtils.isEmpty(peer.getAlias()) == TextUtils.isEmpty(current.getAlias())
                    && TextUtils.equals(ChatPeerUtils.getDisplayName(peer, 0),
                    ChatPeerUtils.getDisplayName(current, 0))) {
                return;
            }
        }
        postToUi(new SingleChatPeerChangedRunnable(3, this, peer));
    }

    @Override
    public final void updateStatus() {
        // Outside share mode, the default action is added to the actions bar. Share mode leaves
        // the bar unchanged.
        if (isShareMode()) {
            return;
        }
        actionsBar.add(ChatActions.createDefaultAction(getContext()));
    }

    @Override
    public final void onPresenceUpdated(@NonNull Map<URI, Pair<PresenceData, PresenceData>> updatedPresenceMap) {
        // Only the UI refresh is posted. The map of updated presence is not read here.
        postToUi(new SingleChatPresenceRunnable(this, 4));
    }

    @Override
    public final void onPresenceChanged(@NonNull PresenceUpdate presenceInfo) {
    }

    @Override
    public final View findViewForItem(ChatItem itemId) {
        // File-picker and direct-share launches have no view for any item, so every lookup returns
        // null.
        if (getArguments() != null && ("com.ixvano.android.msg.intent.action.START_FT_FILE_PICKER"
                .equals(getArguments().getString("com.ixvano.android.msg.intent.extra.ACTION"))
                || "com.ixvano.android.msg.intent.action.START_DIRECT_SHARE"
                .equals(getArguments().getString("com.ixvano.android.msg.intent.extra.ACTION")))) {
            return null;
        }
        // Maps item ordinals to views. Ordinals 0 and 1 share the chat details toolbar action, 2
        // and 3 belong to the input form, and 9 is the whole fragment view. Every other ordinal
        // returns null.
        switch (itemId.ordinal()) {
            case 0:
            case 1:
                return toolbar.findViewById(com.ixvano.android.msg.R.id.action_view_chat_details);
            case 2:
                return getInputForm().sendButton;
            case 3:
                return getInputForm().messageInput;
            case 9:
                return getView();
            default:
                return null;
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The latching observer is registered only while the fragment is resumed, and the
        // service-lost dialog is closed when it pauses.
        SmsLatchingController.getInstance().removeObserver(this);
        WmcDialogHelper.dismiss(this, "com.ixvano.android.msg.CHAT_SWITCH_SMS_SERVICE_LOST");
    }

    @Override
    public final void onResume() {
        super.onResume();
        SmsLatchingController.getInstance().addObserver(this);
        // In single mode this screen shows a blocked contact. Once the contact is unblocked, the
        // screen leaves, and the rest of onResume is skipped.
        if (!((BlackListManagerImpl) BlackListManager.getInstance()).isBlocked(contactUri) && isSingleMode()) {
            // The contact was removed from the spam inbox, so go back to the previous screen
            AppLog.info(logTag, "onResume", "Spam inbox, the contact has been unblocked");
            final FragmentActivity activity = getActivity();
            if (ActivityStateChecker.isActivityAlive(activity)) {
                // Check parent activity intent and navigate up to it if possible
                final Intent parentIntent = NavUtils.getParentActivityIntent(activity);
                if (parentIntent == null) {
                    activity.onBackPressed();
                } else {
                    // The parent is opened on its recent tab, and it carries the current time as
                    // an intent timestamp.
                    parentIntent.setAction("com.ixvano.android.msg.intent.action.ACTION_GO_RECENT_TAB");
                    parentIntent.putExtra("com.ixvano.android.msg.intent.extra.INTENT_TIMESTAMP",
                            System.currentTimeMillis());
                    // As task root, the activity has no parent screen below it. The parent stack
                    // is therefore built and started, so the user lands in the parent and not
                    // outside the task.
                    if (activity.isTaskRoot()) { // Rebuild the back stack when this activity is the task root
                        TaskStackBuilder.create(activity).addNextIntentWithParentStack(parentIntent)
                                .startActivities();
                    } else {
                        NavUtils.navigateUpTo(activity, parentIntent);
                    }
                }

            }
            return;
        }

        // A blocked recipient is handled by the base class, and the return value skips the rest of
        // the refresh.
        if (handleBlockedRecipient()) {
            return;
        }

        // Restore the typing state
        Set<ConversationId> typingConversations =
                ((ChatManagerImpl) ChatManager.getInstance()).typingConversations.get(conversationId);
        // The typing set is looked up under this conversation and must also contain it. A missing
        // entry leaves isTyping as it was.
        if (typingConversations != null && typingConversations.contains(conversationId)) {
            this.isTyping = true;
        }

        reloadHistory();

        loadAvatar();

        refreshViews();

        updateToolbarActions();

        if (!isSingleMode() && !isShareMode()) {
            if (getActivity() != null) {
                updateSubtitle();
            }
        }

        Context context = getContext();
        // Outside share mode, the call action is added only when calls are supported and a call
        // number exists. Otherwise action 4194304 is removed, so the bar follows the current
        // support on each resume.
        if (!isShareMode()) {
            if (CallSupport.isSupported() && CallNumberHelper.hasCallNumber(context)) {
                actionsBar.add(ChatActions.createCallAction(context));
            } else {
                actionsBar.remove(4194304);
            }
        }
    }

    @UiThread
    public final void updateTitle() {
        ContactNameFormatter.Params params = new ContactNameFormatter.Params();
        params.uri = contactUri;
        CharSequence contactName = ContactNames.format(params, "params", params);
        CustomToolbar titleToolbar = toolbar;

        // The blocked icon takes precedence over the muted icon. A value of 0 is Android's null
        // resource id, which means the title has no drawable.
        int drawableResId = 0;
        if (((BlackListManagerImpl) BlackListManager.getInstance()).isBlocked(contactUri)) {
            drawableResId = ThemeResolver.INSTANCE.resolveResourceId(
                    com.ixvano.android.msg.R.attr.toolbarThreadLockerIcon);
        } else if (((NotificationSettingsImpl) NotificationSettingsProvider.get()).isMuted(contactUri)) {
            drawableResId = ThemeResolver.INSTANCE.resolveResourceId(
                    com.ixvano.android.msg.R.attr.toolbarThreadMutedIcon);
        }

        titleToolbar.setTitleWithDrawable(contactName, drawableResId, true);
    }

    public final void updateSubtitle() {
        ContactNameFormatter.Params params = new ContactNameFormatter.Params();
        params.uri = contactUri;
        CharSequence contactName = ContactNames.format(params, "params", params);

        // Service numbers get an empty subtitle. Otherwise the formatted number is shown only when
        // the contact's display name does not parse back to the same URI. For example, a named
        // contact "Alice" parses to null and shows the number, while an unnamed one whose name is
        // the number itself shows nothing.
        if (ServiceNumbers.isServiceNumber(contactUri)) {
            toolbar.setSubtitle("");
        } else {
            String subtitle = "";
            if (ContactUtils.isPhoneNumber(contactUri.getUsername())) {
                URI contact = ContactUtils.parse(contactName.toString(), false, false);
                if (contact == null || !contact.equals(contactUri)) {
                    subtitle = ContactUtils.formatNumber(contactUri);
                }
            }

            // With an input form present, tech type 0 keeps the number subtitle. Any other type
            // replaces it with a SIM subtitle built from whether the type is 1 and whether an MMS
            // is being composed.
            if (getInputForm() == null) {
                toolbar.setSubtitle(subtitle);
            } else {
                int curSlot = ((SingleChatTechSwitchController) composer).messagingTech.type;
                if (curSlot == 0) {
                    toolbar.setSubtitle(subtitle);
                } else {
                    toolbar.setSubtitle(SimSubtitles.build(contactUri, curSlot == 1, composingMms));
                }
            }
        }
    }

    public final void loadAvatar() {
        if (isShareMode()) {
            return;
        }
        // Asks the avatar loader for a square image matching the toolbar logo size. The request
        // uses the cache and a placeholder for this contact, and the callback delivers the result.
        SingleChatAvatarLoadCallback listener = new SingleChatAvatarLoadCallback(this);
        // Obtain image size
        int logoSize = toolbar.getLogoSize();

        AvatarRequest.Builder builder = new AvatarRequest.Builder();
        builder.listener = listener;
        builder.size = new ImageSize(logoSize, logoSize);
        UiUtils.resolveStyle(com.ixvano.android.msg.R.attr.chat_avatar_style);
        builder.uris.add(contactUri);
        builder.useCache = true;
        builder.placeholder = AvatarPlaceholders.create(contactUri, false);
        avatarLoader.load(builder);
    }

    /**
     * Synchronized so that calls from different threads cannot interleave their menu item updates.
     */
    public final synchronized void updateCallAction() {
        if (isShareMode()) {
            return;
        }
        // Share mode leaves the menu alone. Single mode, or a disabled call feature, hides the
        // call item.
        if (!isSingleMode() && FeatureFlags.isCallActionEnabled()) {
            MenuItem item = toolbar.getMenuItem(com.ixvano.android.msg.R.id.action_call);

            // A contact without a phone number still sees the call item, but it is disabled. A
            // username that is not a phone number hides the item completely.
            if (!ChatPeerUtils.hasPhoneNumber(contactUri)) {
                item.setVisible(true);
                item.setEnabled(false);
                return;
            }

            if (!ContactUtils.isPhoneNumber(contactUri.getUsername())) {
                toolbar.setMenuItemVisibility(com.ixvano.android.msg.R.id.action_call, false);
                return;
            }

            // Hide the action if no peer has call services
            ArrayList peers = ListUtils.asList(contactUri);
            ArrayList peersWithCallServices = null;
            if (FeatureFlags.isCallServiceAvailable()) {
                peersWithCallServices = new ArrayList<>();
                for (URI peer : (ArrayList<URI>) peers) {
                    if (ContactUtils.isExternal(peer) || !ContactUtils.isPhoneNumber(peer.getUsername())) {
                        continue;
                    }
                    peersWithCallServices.add(peer);
                }
            }

            // The list stays null only when no call service is available. That case is reported as
            // an error and the call item is hidden.
            if (peersWithCallServices == null) {
                AppLog.report(new RuntimeException(
                        "updateCallAction: The app has at least one call service! Invalid peers with call!"));
                toolbar.setMenuItemVisibility(com.ixvano.android.msg.R.id.action_call, false);
                return;
            }

            boolean shouldEnableAction = !peersWithCallServices.isEmpty();
            item.setVisible(shouldEnableAction);

            // The item is visible when the filtered list is not empty. It stays disabled while a
            // call with this contact's phone URI is ongoing.
            if (CallsOngoingState.isCallOngoing(UriFactory.toPhoneUri(contactUri))) {
                item.setEnabled(false);
            } else {
                item.setEnabled(shouldEnableAction);
            }
            return;
        }
        toolbar.setMenuItemVisibility(com.ixvano.android.msg.R.id.action_call, false);
    }

    public final void updateToolbarActions() {
        AppLog.debug(logTag, "updateToolbarActions", "updateFileTransferActions");
        // Does nothing without a view. Share mode clears the whole menu. Single mode updates only
        // the call action. Other modes also push the tech to the input form through scrollToEnd.
        if (!ActivityStateChecker.isViewAvailable(this)) {
            return;
        }
        if (isShareMode()) {
            toolbar.clearMenu();
            return;
        }

        updateCallAction();

        if (isSingleMode()) {
            return;
        }

        scrollToEnd();
    }

    @Override
    public final void onHistoryEntriesRemoved(@NonNull ArrayList updatedEntries, @NonNull ArrayList removedEntries,
                                              @NonNull List removedContacts) {
        // Nothing is done when no contacts were removed. Otherwise the history cache is cleared,
        // and each removed contact's last entry is looked up in the message list.
        if (removedContacts.isEmpty()) {
            return;
        }
        clearHistoryCache();

        for (int i = 0; i < removedContacts.size(); i++) {
            HistoryContact contactInfo = (HistoryContact) removedContacts.get(i);
            HistoryID lastHistoryId = contactInfo.lastHistoryId;
            int position = messageList.getPosition(lastHistoryId.getEntryType(), lastHistoryId.getEntryId());

            messageList.getItem(position);
        }
    }

    @Override
    public final void onParticipantsChanged(HashSet list) {
        postToUi(new SingleChatParticipantsRunnable(this, 8));
    }

    @Override
    public final void onContactUpdated(URI uri, boolean success) {
        // Updates for URIs outside this conversation are ignored.
        if (!ConversationIds.matches(conversationId, uri)) {
            return;
        }
        postToUi(new SingleChatContactUpdatedRunnable(this, 9));
    }

    @Override
    public final void onAliasChanged(URI uri) {
    }

    @Override
    public final void registerPresenter() {
        ((SingleChatTechSwitchController) composer).presenter = this;
        super.registerPresenter();
    }

    @Override
    public final void onTextBytesExceedsLimit(boolean exceedsLimit) {
        // Acts only when the limit state flips. The new value then steers updateMessagingTech, and
        // the UI work is posted.
        if (inputExceedsImLimit == exceedsLimit) {
            return;
        }
        LogValues.debugBoolean("exceedsLimit=", logTag, "onTextBytesExceedsLimit", exceedsLimit);
        inputExceedsImLimit = exceedsLimit;
        postToUi(new SingleChatTextLimitRunnable(this, 9));
    }

    @Override
    public final void handleExternalActions(Bundle args, String action) {
        AppLog.debug(logTag, "handleExternalActions",
                UiUtils.concat("Action: ", action, " | ").append(IntentDescriber.describeBundle(args)).toString());
        // An intent is handled once. After argumentsRead is set, or while the fragment is not
        // added, later calls are ignored.
        if (argumentsRead || !isAdded()) {
            return;
        }
        boolean shouldDispatch = true;

        if (action == null) {
            AppLog.debug(logTag, "isIntentActionAvailable", "Action is null!");
        } else {
            // File sharing actions depend on the share services available for this contact
            boolean isFileShare;
            // Direct share and the file-transfer picker always count as file shares. Location
            // actions depend on the location-share feature flag. START_CHAT counts as a file share
            // only when it carries a subject or attachments.
            switch (action) {
                case "com.ixvano.android.msg.intent.action.START_DIRECT_SHARE":
                case "com.ixvano.android.msg.intent.action.START_FT_FILE_PICKER":
                    isFileShare = true;
                    break;
                case "com.ixvano.android.msg.intent.action.START_LOCATION_FILE_PICKER":
                case "com.ixvano.android.msg.intent.action.START_GEO_LOCATION_PUSH":
                    shouldDispatch = FeatureFlags.isLocationShareEnabled();
                    isFileShare = false;
                    break;
                case "com.ixvano.android.msg.intent.action.START_CHAT":
                    isFileShare = args.containsKey("com.ixvano.android.msg.intent.extra.SUBJECT")
                            || args.containsKey("com.ixvano.android.msg.intent.extra.CHAT_ATTACHMENTS");
                    break;
                default:
                    LogConcat.debug("Action=", action, " is available!", logTag, "isIntentActionAvailable");
                    isFileShare = false;
                    break;
            }
            // When sharing over SMS is off and sharing is not always allowed, a file share also
            // needs contact support and file sharing enabled in the chat config. For example,
            // START_CHAT with a subject to a contact without file-share support shows the "not
            // available" dialog.
            if (isFileShare && !FeatureFlags.isShareOverSmsEnabled() && !FeatureFlags.isShareAlwaysAllowed()) {
                shouldDispatch = ContactUtils.supportsFileShare(contactUri) && ChatConfig.current.isFileShareEnabled();
            }
        }
        if (shouldDispatch) {
            // The dispatch is posted to run on a later turn of the current thread's looper, so it
            // does not run inside this call.
            new Handler().post(new SingleChatExternalActionRunnable(this, args, action));
        } else {
            showMessageDialog(com.ixvano.android.msg.R.string.chat_dialog_share_not_available_message);
        }
    }

    @Override
    public final void setInputEnabled(boolean enabled) {
        actionDispatcher.techController.setInputEnabled(enabled);
    }

    @Override
    public final boolean canAttachMedia(boolean is1to1Chat) {
        // With the attachment limit enabled, a restricted transfer state blocks media. Otherwise
        // the base class decides.
        if (FeatureFlags.isAttachmentLimitEnabled() && FileTransferUtils.isTransferRestricted()) {
            return false;
        }
        return super.canAttachMedia(is1to1Chat);
    }

    @Override
    public final void onFocusChanged(boolean focused, boolean scrollToBottom) {
    }

    /**
     * Opens the chat with the chatbot and finishes the current screen.
     */
    public final void openChatbotChat() {
        // Logs and returns without an activity or a contact. When it proceeds, the chatbot chat is
        // started before this activity finishes.
        Activity activity = getActivity();
        if (activity == null) {
            AppLog.error(logTag, "openChatbotChat", "Activity is null!");
            return;
        } else if (contactUri == null) {
            AppLog.error(logTag, "openChatbotChat", "Contact URI is null!");
            return;
        }

        AppBackupProvider.getInstance();
        activity.startActivity(IntentCreator.createChatbotChatIntent(activity, contactUri, null, null, 0, null));
        activity.finish();
    }

    @Override
    @NonNull
    public final List<ChatItem> getItems() {
        List<ChatItem> items = new ArrayList<>();

        // Single and share modes offer no extra items. Otherwise items are added in order: tech
        // switch, add participants, share, quick share. Tech type 0 stops the list after add
        // participants.
        if (isSingleMode() || isShareMode()) {
            return items;
        }

        if (((SingleChatTechSwitchController) composer).isTechAvailable(2, 1)) {
            items.add(ChatItem.CHAT_SWITCH_TECH);
        }

        final URI phoneNumber = contactUri;
        // Short codes can add participants only when they also have a phone number, and the chat
        // config must enable the feature.
        boolean canAddParticipants = ChatConfig.current.isAddParticipantsEnabled()
                && (!ServiceNumbers.isShortCode(phoneNumber) || ChatPeerUtils.hasPhoneNumber(phoneNumber));
        if (canAddParticipants && ChatPeerUtils.canAddParticipants(contactUri)) {
            items.add(ChatItem.CHAT_ADD_PARTICIPANTS);
        }

        if (((SingleChatTechSwitchController) composer).messagingTech.type == 0) {
            return items;
        }

        if (ChatPeerUtils.isShareSupported(getChatType2())) {
            if (CapabilityUtils.findShareCapability(Collections.singletonList(contactUri), true) != null) {
                items.add(ChatItem.CHAT_SHARE);
            }
        }

        InputForm inputForm = getInputForm();
        if (inputForm == null) {
            return items;
        }
        // Quick share needs an input form that offers it. Under SMS, it also needs share-over-SMS
        // to be enabled.
        if (inputForm.isQuickShareAvailable()
                && (!MessagingTechs.isSms(((SingleChatTechSwitchController) composer).messagingTech)
                || FeatureFlags.isShareOverSmsEnabled())) {
            items.add(ChatItem.CHAT_QUICK_SHARE);
        }
        ((SingleChatTechSwitchController) composer).checkTech(2);
        return items;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // Clicks that arrive after the view is gone are logged and reported as unhandled.
        if (!ActivityStateChecker.isViewAvailable(this)) {
            AppLog.error(logTag, "onMenuItemClick", "Discarded. view not available anymore");
            return false;
        }

        final int itemId = menuItem.getItemId();
        if (itemId == com.ixvano.android.msg.R.id.action_call) {
            startCall(contactUri, true);
            return true;
        } else if (itemId == com.ixvano.android.msg.R.id.action_view_chat_details) {
            // The details screen gets the current preferences and input state. Attachments count
            // only when the input tech is MMS. A subject counts only when it is not empty after
            // normalization.
            boolean xmsInputIsPreferred = ((SingleChatTechSwitchController) composer).getPreferredTech() == 1;
            boolean isMmsPreferred = ((SingleChatTechSwitchController) composer).inputTech.mmsPreference == 1;

            InputForm inputForm = getInputForm();
            boolean hasAttachments = !ListUtils.isEmpty(inputForm.attachments)
                    && ((SingleChatTechSwitchController) composer).inputTech.type == InputTech.TYPE_MMS;
            boolean hasSubject = !TextUtils.isEmpty(DisplayUtils.normalize(inputForm.getSubject()));

            AppBackupProvider.getInstance();
            final URI phoneNumber = contactUri;

            // Start the chat details activity
            startActivityForResult(IntentCreator.createActivityIntent(getActivity(), SingleChatDetailsActivity.class,
                            1, entryPoint)
                            .putExtra("com.ixvano.android.msg.intent.extra.CHAT_URI", phoneNumber)
                            .putExtra("com.ixvano.android.msg.intent.extra.EXTRA_USER_PREFER_XMS",
                                    xmsInputIsPreferred)
                            .putExtra("com.ixvano.android.msg.intent.extra.EXTRA_INPUT_HAS_ATTACHMENTS",
                                    hasAttachments)
                            .putExtra("com.ixvano.android.msg.intent.extra.EXTRA_INPUT_HAS_SUBJECT", hasSubject)
                            .putExtra("com.ixvano.android.msg.intent.extra.EXTRA_INPUT_EXCEEDS_LIMIT",
                                    inputExceedsImLimit)
                            .putExtra("com.ixvano.android.msg.intent.extra.EXTRA_IS_MMS_PREFERRED", isMmsPreferred),
                    REQUEST_CODE_CHAT_DETAILS);
            return true;
        }
        return false;
    }

    @Override
    public final void onRefreshRequested() {
        refreshViews();
    }

    @Override
    public final void onTimerTick(long millisUntilTerminated) {
        refreshViews();
    }

    @Override
    public final void onDialogBundle(@NonNull DialogBundle dialogBundle) {
        // Dialog bundles may arrive off the UI thread, so showing them is posted.
        postToUi(new SingleChatDialogBundleRunnable(5, this, dialogBundle));
    }

    @Override
    public final void onSwitchSmsServiceLost(@NonNull DialogBundle dialogBundle) {
        AppLog.debug(logTag, "onSwitchSmsServiceLost", "show dialog switch to sms on service lost");
        onDialogBundle(dialogBundle);
    }

    @Override
    public final void sendSmsRequest(DialogBundle bundle) {
        // Switch to SMS kept as the answer ("Don't ask again", or chosen in Settings) is not asked again.
        if (Integer.valueOf(1).equals(new SmsServiceLostOptionDataSource().getValue())) {
            post(() -> actionDispatcher.techController.onServiceLostChoice(1, bundle));
            return;
        }
        onSwitchSmsServiceLost(ChatTechController.serviceLostQuestion(bundle));
    }

    @Override
    public final void onChatbotSmsEnabled(@NonNull String chatbotUrl, @NonNull String botId, boolean enabled) {
        // Input is enabled only when the chatbot enables it and the current tech is not SMS.
        setInputEnabled(enabled && !MessagingTechs.isSms(((SingleChatTechSwitchController) composer).messagingTech));
    }

    @Override
    public final void onDetachView() {
        AppLog.debug(logTag, "handleQuickShareDisabledAction", "show dialog switch to RCS");
        postToUi(new SingleChatQuickShareDisabledRunnable(this, 5));
    }

    @Override
    public final HistoryFilter createHistoryFilter(int length, int filter, boolean isSameRelation) {
        // The history filter keeps the single-chat history types. The parameter named length
        // becomes the offset, and the one named filter becomes the count. When the same-relation
        // flag is set, the filter also requires the on-call-same-peer relation.
        HistoryFilter f = new HistoryFilter();
        f.setTypes(HistoryTypes.singleChatTypes());
        f.setOffset(length);
        f.setCount(filter);
        if (isSameRelation) {
            final ArrayList<HistoryDefinitions.RelationType> relationTypes = new ArrayList<>();
            relationTypes.add(HistoryDefinitions.RelationType.ON_CALL_SAME_PEER);
            f.setRelationTypes(relationTypes);
        }
        return f;
    }

    @Override
    public final void onProgress(long offset, long total) {
    }

    @Override
    public final void onBytesProgress(long offset, long total) {
    }

    /**
     * Call this method to switch back to Default RCS MessagingTech
     */
    public final void switchToRcsTech() {
        // Resets the composer's tech, restores the default MMS preference if the user had changed
        // it, and applies the result. Then it updates the latching state and tells the latching
        // controller that latching for this contact is cancelled.
        AppLog.debug(logTag, "switchToRCSTech", "Change the tech back to RCS");
        ((SingleChatTechSwitchController) composer).resetTech();
        SingleChatTechSwitchController controller = (SingleChatTechSwitchController) composer;
        if (controller.mmsPreferenceChanged) {
            controller.mmsPreferred = MessagingTechs.getDefaultMmsPreference();
            controller.mmsPreferenceChanged = false;
            controller.notifyChanged();
        }
        ((SingleChatTechSwitchController) composer).applyTech();

        SingleChatTechSwitchController latching = (SingleChatTechSwitchController) composer;
        // Latching option 2 is only logged. Any other option marks latching as decided by the
        // user.
        if (latching.latchingOption == 2) {
            LogBuilders.debugInt(new StringBuilder("The option need user option, current="), latching.latchingOption,
                    "SingleChatTechSwitchController", "removeSMSLatchingMode");
        } else {
            LogAppenders.debugBoolean(new StringBuilder("current=").append(latching.latchingOption).append(" byUser="),
                    latching.latchingByUser, "SingleChatTechSwitchController", "removeSMSLatchingMode");
            latching.latchingByUser = true;
        }

        SmsLatchingController.getInstance().onCancelled(contactUri);
    }

    /**
     * Reloads a single entry of history type 65536 by id, and only when the message list exists
     * and already shows that entry.
     */
    public final void refreshEnrichedCall(int entryId) {
        if (messageList == null) {
            return;
        }
        final int position = messageList.getPosition(65536, entryId);
        if (messageList.getItem(position) == null) {
            return;
        }
        HistoryService.getInstance()
                .loadEntries(new SingleChatEnrichedCallReloadCallback(this), 65536, ListUtils.asList(entryId));
    }

    /**
     * Refreshes the chat content to display the chat state.
     */
    public final void refreshContactState() {
        // A missing contact, or one with an empty username, cannot be shown, so nothing is
        // refreshed.
        if (contactUri == null || TextUtils.isEmpty(contactUri.getUsername())) {
            return;
        }

        if (handleBlockedRecipient()) {
            return;
        }

        // Update chat view content
        if (isSingleMode()) {
            if (!((BlackListManagerImpl) BlackListManager.getInstance()).isBlocked(contactUri)
                    && ActivityStateChecker.isActivityAlive(getActivity())) {
                getActivity().finish();
                return;
            }
            // Stop listening for entries
            ((HistoryEntriesListener) HistoryManager.getInstance()).removeListener(SingleChatFragment.this);
            historySubscribed = false;
        } else {
            if (!((BlackListManagerImpl) BlackListManager.getInstance()).isBlocked(contactUri)) {
                if (!historySubscribed) {
                    ((HistoryEntriesListener) HistoryManager.getInstance()).addListener(SingleChatFragment.this);
                }
                reloadHistory();
            }
        }

        updateTitle();
        updateToolbarActions();
        if (!isSingleMode() && !isShareMode()) {
            if (getActivity() != null) {
                updateSubtitle();
            }
        }
    }

    @Override
    public final void startActivityForResult(Intent intent, int requestCode) {
        // Every launch for a result makes the next resume skip the capability fetch, so returning
        // from another screen only subscribes.
        ignoreFetchCapabilities = true;
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public final void clearSelection() {

    }

    /**
     * When scheduling is available, the input text, or null without an input form, is scheduled
     * with the current tech type. Otherwise the scheduling-unavailable message is shown.
     */
    public final void scheduleMessage(long timeInMillis) {
        if (((ControlManagerImpl) ControlManager.getInstance()).isSchedulingAvailable()) {
            InputForm form = getInputForm();
            createScheduledMessage((form != null) ? form.getText() : null, new Date(timeInMillis),
                    ((SingleChatTechSwitchController) composer).messagingTech.type);
            return;
        }
        ScheduleHelper.showSchedulingUnavailable(this);
    }

    @Override
    public final void onEnrichedCallStateChanged(EnrichedCallingCallComposer info, FileTransferInfo ft) {
        AppLog.debug(logTag, "onEventEnrichedCallStateChanged", info + " | " + IntentDescriber.describeTransfer(ft));
        // Enriched call events carry an id that is reloaded only if the message list already has
        // that entry. A null info is ignored.
        if (info != null) {
            refreshEnrichedCall(info.getId());
        }
    }

    @Override
    public final void onEnrichedCallAdded(EnrichedCallingCallComposer info, FileTransferInfo ft) {
        AppLog.debug(logTag, "onEventEnrichedCallAdded", info + " | " + IntentDescriber.describeTransfer(ft));
        if (info != null) {
            refreshEnrichedCall(info.getId());
        }
    }

    @Override
    public final void onEnrichedPostCallStateChanged(EnrichedCallingPostCall info, FileTransferInfo ft) {
        AppLog.debug(logTag, "onEventPostCallStateChanged", info + " | " + IntentDescriber.describeTransfer(ft));
        // Post-call entries use history type 131072. As with enriched calls, only entries already
        // shown are reloaded.
        if (info != null) {
            int id = info.getId();
            if (messageList != null) {
                final int position = messageList.getPosition(131072, id);
                if (messageList.getItem(position) == null) {
                    return;
                }
                HistoryService.getInstance()
                        .loadEntries(new SingleChatPostCallReloadCallback(this, 3), 131072, ListUtils.asList(id));
            }
        }
    }

    @Override
    public final void onEnrichedPostCallAdded(EnrichedCallingPostCall info, FileTransferInfo ft) {
        AppLog.debug(logTag, "onEventPostCallAdded", info + " | " + IntentDescriber.describeTransfer(ft));
        // Uses the same reload path as onEnrichedPostCallStateChanged. A new post-call entry is
        // reloaded only when the list already contains it.
        if (info != null) {
            int id = info.getId();
            if (messageList != null) {
                final int position = messageList.getPosition(131072, id);
                if (messageList.getItem(position) == null) {
                    return;
                }
                HistoryService.getInstance()
                        .loadEntries(new SingleChatPostCallReloadCallback(this, 3), 131072, ListUtils.asList(id));
            }
        }
    }

    @Override
    public final void onRevokedStatusChanged(int status) {
        Logger2.debugInt(status, "chatRevokeState=", logTag, "onRevokedStatusChanged");
        activityResultHandler.onRevokedStatusChanged(status);
    }

    @Override
    public final void onMessageUpdated(MessageUpdate msg) {
    }

    @Override
    public final void onTypingStopped() {
    }

    @Override
    public final int getSoftInputFlags() {
        // Outside share mode, flag 0x400000 is added to the base soft-input flags. Share mode
        // keeps the base flags unchanged.
        if (isShareMode()) {
            return super.getSoftInputFlags();
        }
        return super.getSoftInputFlags() | 0x400000;
    }

    @Override
    public final void onMmsTechStatusChanged(boolean isMmsUsed) {
        // Acts only when the MMS state flips. The tech, the subtitle and the tech indicator are
        // then updated in that order, because updateSubtitle reads composingMms.
        if (isMmsUsed == composingMms) {
            return;
        }
        LogValues.debugBoolean("isMms=", logTag, "onMmsTechStatusChanged", isMmsUsed);
        composingMms = isMmsUsed;
        updateMessagingTech();
        updateSubtitle();
        TechIndicator controller = getTechIndicator();
        if (controller != null) {
            SingleChatTechSwitchController techController = (SingleChatTechSwitchController) composer;
            controller.update(techController.messagingTech, techController.inputTech);
        }
    }

    @Override
    public final void updateLocationState(Location location) {
        AppLog.debug(logTag, "updateLocationState", IntentDescriber.describeLocation(location));
        // Location updates reuse the file-transfer runnable with a different kind value, and the
        // update runs on the UI thread.
        postToUi(new SingleChatFileTransferRunnable(this, 16384, location));
    }

    @Override
    public final void restoreState(Bundle savedState) {
        super.restoreState(savedState);
        // The typing state saved in onSaveInstanceState comes back only outside single and share
        // modes.
        if (!isSingleMode() && !isShareMode() && savedState != null) {
            isTyping = savedState.getBoolean("BUNDLE_KEY_ARGUMENTS_IS_TYPING");
        }
    }

    @Override
    public final void onChatbotMessageReceived(ChatbotMessage message) {
        // The UI update is posted, while the peer check runs on the calling thread.
        postToUi(new SingleChatChatbotMessageRunnable(this, message));
        refreshChatIfChanged(message.getPeer());
    }

    @Override
    @WorkerThread
    public final void onChatbotSmsDiscovered(@NonNull Chatbot chatbot, boolean shouldRedirectAutomatically) {
        // Runs on a worker thread. The redirect decision is passed on to the UI runnable.
        AppLog.debug(logTag, "onChatbotSmsDiscovered",
                "Chatbot=" + chatbot.getId() + ", shouldRedirectAutomatically=" + shouldRedirectAutomatically);
        postToUi(new SingleChatChatbotDiscoveredRunnable(this, shouldRedirectAutomatically));
    }

    @Override
    public final ChatListController createListController() {
        return new SingleChatListController(this, contactUri);
    }

    @Override
    public final InputController createInputController() {
        return new SingleChatInputController(contactUri, this);
    }

    @Override
    @NonNull
    public final ConversationKind getChatType2() {
        // The conversation kind depends only on whether the composer's current messaging tech is
        // SMS.
        return MessagingTechs.isSms(((SingleChatTechSwitchController) composer).messagingTech)
                ? ConversationKind.SINGLE_SMS : ConversationKind.SINGLE_CHAT;
    }

    @Override
    public final void onEventFileTransferAdded(FileTransferInfo info) {
        AppLog.debug(logTag, "onEventFileTransferAdded", IntentDescriber.describeTransfer(info));
        postToUi(new SingleChatFileTransferRunnable(this, 2, info));
    }

    @Override
    public final void onEventFileTransferChanged(@NonNull FileTransferInfo info) {
        super.onEventFileTransferChanged(info);
        AppLog.debug(logTag, "onEventFileTransferChanged", IntentDescriber.describeTransfer(info));
        postToUi(new SingleChatFileTransferRunnable(this, 2, info));
    }

    @Override
    public final void onEventRegistration(Session.SessionState state, Session.SessionRegistrationError error,
                                          int code, int retryAfter) {
        // REGISTERING is ignored and does not update the stored state. Capabilities update only
        // when being registered flips. For example, REGISTERED followed by any other
        // non-registering state passes true. REGISTERED, then REGISTERING, then REGISTERED does
        // nothing.
        Session.SessionState previousState = this.registrationState;
        if (state != previousState && state != Session.SessionState.REG_STATE_REGISTERING) {
            boolean registered = state == Session.SessionState.REG_STATE_REGISTERED;
            boolean wasRegistered = previousState == Session.SessionState.REG_STATE_REGISTERED;
            this.registrationState = state;
            // Only refresh capabilities when the registered state flips
            if (registered == wasRegistered) {
                return;
            }
            CapabilitiesManager.getInstance().updateCapabilities(contactUri, !registered);
        }
    }

    @Override
    @WorkerThread
    public final void onCapabilitiesChanged(@NonNull URI uri, boolean available) {
        // Capabilities are always fetched for this chat's contact, whatever URI the event names.
        CapabilitiesManager.getInstance().fetchCapabilities(contactUri);
        postToUi(new SingleChatCapabilitiesRunnable(this, 5));
    }

    @Override
    public final void onShareActionClicked() {
        super.onShareActionClicked();
        // When media cannot be attached the picker is not opened here.
        if (!canAttachMedia(MessagingTechs.isSms(((SingleChatTechSwitchController) composer).messagingTech))) {
            return;
        }
        openSharePicker();
    }

    @Override
    public final int getHistoryTypes() {
        return HistoryTypes.singleChatTypes();
    }

    @Override
    public final void onMessageSent(@NonNull InputForm form, @Nullable String text, @Nullable String subject,
                                    @Nullable ArrayList attachments) {
        super.onMessageSent(form, text, subject, attachments);
        // A subject or attachments move the composer to tech 1. Attachments also set the MMS
        // preference to 1 when the default preference is not 1, marking it changed so
        // switchToRcsTech can restore it later.
        boolean hasAttachments = !ListUtils.isEmpty(attachments);
        if (!TextUtils.isEmpty(subject) || hasAttachments) {
            ((SingleChatTechSwitchController) composer).setTech(1);
        }
        if (hasAttachments && MessagingTechs.getDefaultMmsPreference() != 1) {
            SingleChatTechSwitchController controller = (SingleChatTechSwitchController) composer;
            if (1 != controller.mmsPreferred) {
                controller.mmsPreferred = 1;
                controller.mmsPreferenceChanged = true;
                controller.notifyChanged();
            }
        }
    }

    @Override
    public final void onContactsChanged(@Nullable ContactChange change) {
        refreshToolbar();
        refreshInputForm();
        if (contactUri != null) {
            refreshViews();
            if (composing) {
                reloadHistory();
            }
        }
    }

    @Override
    public final void onDialogRequested(@NonNull DialogBundle dialogBundle) {
        postToUi(new SingleChatDialogRequestRunnable(this, dialogBundle, 3));
    }

    /**
     * A static method cannot call super, so this bridge lets doHandleExternalActions reach the
     * base implementation.
     */
    private void superHandleExternalActions(Bundle args, String action) {
        super.handleExternalActions(args, action);
    }

}
