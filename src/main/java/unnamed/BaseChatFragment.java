package unnamed;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.ixvano.android.msg.chats.ChatManager;
import com.ixvano.android.msg.chats.ui.messages.MessageBaseFragment;
import com.ixvano.android.msg.components.toolbar.CustomToolbar;
import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.ConversationId;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryFilter;
import com.dortatra.wcl.URI;

import java.util.Collections;
import java.util.List;

/**
 * Base of the chat screens (single, group, group MMS, broadcast and chatbot chats). It reads the
 * conversation from the arguments, creates the conversation session through {@link #createSession},
 * keeps the toolbar, the input form and the message list state, and offers the template methods
 * that each chat screen overrides: history filter, menu, event subscription, external actions.
 */
public abstract class BaseChatFragment extends LogoFragment implements Toolbar.OnMenuItemClickListener,
        ConversationView, BackgroundCallback, DialogHost, BubbleInfo {

    /** Intent extra that holds the conversation peer (a contact, a group or a chatbot). */
    public static final String EXTRA_URI = "com.ixvano.android.msg.intent.extra.PHONE_NUMBER";
    /** Intent extra that holds the text to prefill in the composer. */
    public static final String EXTRA_MESSAGE = "com.ixvano.android.msg.intent.extra.CHAT_MESSAGE";
    /** Intent extra that marks the screen as opened to share content into the chat. */
    public static final String EXTRA_SHARE_MODE = "com.ixvano.android.msg.intent.extra.SHARE_MODE";
    /** Intent extra that marks the screen as a single pane (not embedded beside the chat list). */
    public static final String EXTRA_SINGLE_MODE = "com.ixvano.android.msg.intent.extra.SINGLE_MODE";
    /** Request code of the SMS permissions asked from a chat. */
    public static final int REQUEST_CODE_SMS_PERMISSIONS = 52;
    /** Request code of the call permissions asked from a chat. */
    public static final int REQUEST_CODE_CALL_PERMISSIONS = 53;
    /** How many history entries a page loads by default. */
    public static final int DEFAULT_PAGE_SIZE = 50;
    /** Saved state key of the arguments-read flag. */
    public static final String STATE_ARGUMENTS_READ = "com.ixvano.android.msg.ARGUMENTS_READ";

    /** The conversation peer: contact, group chat or chatbot URI. */
    public URI contactUri;

    private CustomTabManager customTabLauncher;

    /** The suggestions of the chatbot shown for its last message; null once one was picked. */
    public List<?> botSuggestions;

    /** The quick share view of the screen while it animates. */
    public AnimatorHolder animatorHolder = new AnimatorHolder();

    /** Whether the chat shows a background picture (its texts then use the colours made for it). */
    public boolean hasChatBackground;

    /** The colours of the chat. */
    public ChatTheme chatTheme = ChatUriResolver.defaultChatTheme();

    /** Runs {@code runnable} on the main thread if the screen still has its views by then. */
    public void runOnUiThreadSafe(Runnable runnable) {
        runOnUiThread(() -> {
            if (isAdded() && getView() != null) {
                runnable.run();
            }
        });
    }

    /** The conversation id built from {@link #contactUri}. */
    public ConversationId conversationId;

    /** Text given by the opener to prefill the composer. */
    public CharSequence initialMessage;

    /** The session created by {@link #createSession}; it composes and sends in this chat. */
    public BaseSession composer;

    /** Set once the external action of the arguments has been handled, so it runs only once. */
    public boolean argumentsRead;

    /** Set once the history has been loaded for the first time. */
    public boolean hasLoaded;

    /** Whether the peer is typing now. */
    public boolean isTyping;

    // The screen's toolbar is ToolbarFragment.toolbar, found in the view once it is created.

    /**
     * The layout the chat slides over with (a swipe from its left edge closes a panel), or null
     * when the screen has none; a panel turns its left edge detection off while it is in a
     * selection mode.
     */
    @androidx.annotation.Nullable
    public SlideOverLayout slideOverLayout;

    public boolean shareMode;
    /** Whether a search in the chat's messages is shown. */
    public boolean searchActive;
    public boolean singleMode;

    /** Input form (text field and attach/share buttons) of the screen, once it is created. */
    public BaseChatInputFragment inputForm;

    /** The controllers of the chat (conversation, location, tech, revoke...), built on create. */
    public ActionDispatcher actionDispatcher;

    /** Keeps the composer state in step with the screen's lifecycle; set by the subclasses. */
    public ComposerLifecycle composerLifecycle;

    /** Announcement bar shown on top of the messages. */
    public AnnouncementController announcementBar;

    /** The same bar as {@link #announcementBar}, under the name the one-to-one chat uses. */
    public AnnouncementController actionsBar;

    /** Keeps the messages at their end while the view shrinks; made by the screens that use one. */
    public ChatViewHelper viewHelper;

    /** Set while the screen is being detached from its host. */
    public boolean isDetachPending;

    /** Set once the screen has started closing. */
    public boolean isClosing;

    /** The conversation peer; kept equal to {@link #contactUri}. */
    public URI chatUri;

    /** Container of the chatbot list shown over the messages, when the screen has one. */
    public View botListContainer;

    /** Set when the running show/hide animation of the bottom sheet was cancelled. */
    public boolean isAnimationCancelled;

    /** Set while a hide of the input panel waits for the touch to end. */
    public boolean isHidePending;

    /** Set while a history page is being loaded. */
    public boolean loadPending;

    /** Set while the options of an options message are displayed in place of the input. */
    public boolean optionsDisplayed;

    /** Path of the file the opener asked to send in this chat, if any. */
    public String senderFile;

    /** Whether the newest message is visible in the list; the list keeps it up to date. */
    public boolean lastItemVisible = true;

    /** The participants of the group conversation, for what can be shared with them. */
    public final ParticipantsController contactsController = new ParticipantsController();

    /** The ids of the selected message entries, in the order they were selected. */
    public final List<com.dortatra.wcl.HistoryID> selectedHistoryIds = new java.util.ArrayList<>();

    /** The positions in the message list of the rows showing the entries [ids]. */
    public java.util.ArrayList<Integer> findPositions(List<com.dortatra.wcl.HistoryID> ids) {
        java.util.ArrayList<Integer> positions = new java.util.ArrayList<>();
        if (messageList == null) {
            return positions;
        }
        for (com.dortatra.wcl.HistoryID id : ids) {
            int position = messageList.indexOf(id);
            if (position != -1) {
                positions.add(position);
            }
        }
        return positions;
    }

    /** Redraws the rows of the message list at [positions] (Integers). */
    public void refreshItems(List<?> positions) {
        if (messageList == null) {
            return;
        }
        for (Object position : positions) {
            messageList.notifyItemChanged((Integer) position);
        }
    }

    /** Shows the details of the message [entry]. */
    public void showEntryDetails(HistoryEntry entry) {
        showEntryInfo(entry.getHistoryId());
    }

    /** Runs [runnable] on the UI thread after the current work (see {@link #post}). */
    public void postRunnable(Runnable runnable) {
        post(runnable);
    }

    /** Asks the user to make the app the default SMS app. */
    public void showDefaultSmsAppPrompt() {
        com.ixvano.android.msg.chats.sms.SMSPolicyHelper.Companion.getInstance().requestDefaultSmsApp(getActivity());
    }

    /** The conference (group call) of the chat changed; [conference] is its contact. Does nothing here. */
    public void onConferenceUpdated(Contact conference) {
    }

    /** Loads the avatar shown as the toolbar logo (single chats). */
    /** The sticker messages of this screen: which have animated, which arrived unread. */
    public final ChatMessageStickerController stickerController = new ChatMessageStickerController(this);

    public final AvatarLoader avatarLoader = new AvatarLoader();

    /** Loads the images shown as the toolbar logo (group chats). */
    public final ImageLoader imageLoader = ImageLoader.INSTANCE;

    /** The participants of the group conversation; the same as {@link #contactsController}. */
    public final ParticipantsController fileTransferView = contactsController;

    /** Follows the account's registration while the screen is shown. */
    public final SessionTracker sessionTracker = new SessionTracker(this);

    /** Same as {@link #sessionTracker}: followed while the screen is subscribed to events. */
    public final SessionTracker subscriptionHelper = sessionTracker;

    /** Keeps the header of the screen up to date; set by the screens that have one. */
    public ChatHeaderController headerController;

    /** The list of the messages, once the screen created it. */
    public androidx.recyclerview.widget.RecyclerView messageListView;

    /** The SIM slot the opener asked to send from; -1 for the default one. */
    public int simSlot = -1;

    /** Whether the peer supports being told that the user is composing. */
    public boolean composing;

    /** Whether the message being written goes as MMS. */
    public boolean composingMms;

    /** Whether the text written exceeds what one chat message can carry. */
    public boolean inputExceedsImLimit;

    /** Whether the screen is subscribed to the history events of the chat. */
    public boolean historySubscribed;

    /** The thread mode the conversation is shown in (0 for a plain conversation). */
    public int conversationUnused;

    /** The adapter of the message list. */
    public ChatMessagesAdapter messageAdapter = new ChatMessagesAdapter();

    /** The adapter of the message list; the same as {@link #messageAdapter}. */
    public ChatMessagesAdapter messagesAdapter = messageAdapter;

    /** The rows of the message list (positions, items, selection); the same as {@link #messageAdapter}. */
    public ChatMessagesAdapter messageList = messageAdapter;

    /** Holds the entry shown on top of the message list; the same as {@link #messageAdapter}. */
    public ChatMessagesAdapter topEntryHolder = messageAdapter;

    /** The SIM slot the conversation is sent from; -1 for the device's default. */
    public int simSlotIndex = -1;

    /** The toolbar subtitle shown before a typing indicator replaced it. */
    private CharSequence subtitleBeforeTyping;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Where the screen stands in paging through its history. */
    public final HistoryOffsetData historyOffsetData = new HistoryOffsetData();

    /** The history entries shown, oldest first. */
    public final java.util.ArrayList<HistoryEntry> historyEntries = new java.util.ArrayList<>();

    /** Tasks waiting for the screen to be visible; see {@link #runWhenVisible}. */
    private final List<Runnable> pendingVisibleTasks = new java.util.ArrayList<>();

    public BaseChatFragment() {
    }

    // ---------------------------------------------------------------------------------------
    // Lifecycle
    // ---------------------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
        }
        processArguments(args, savedInstanceState);
        composer = createSession(args);
        ActionDispatcher.Builder builder = createActionDispatcherBuilder(savedInstanceState);
        builder.fragment = this;
        builder.contactUri = contactUri;
        builder.savedInstanceState = savedInstanceState;
        actionDispatcher = builder.build();
    }

    /**
     * Sets the arguments together with the action the chat is opened for; the action is handled
     * once the chat is shown ({@link #handleExternalActions}).
     */
    public void setArguments(Bundle args, String action) {
        Bundle arguments = args != null ? args : new Bundle();
        arguments.putString("com.ixvano.android.msg.intent.extra.ACTION", action);
        setArguments(arguments);
    }

    /** Creates the builder of the chat controllers; subclasses return their own kind. */
    public ActionDispatcher.Builder createActionDispatcherBuilder(Bundle savedInstanceState) {
        return new ActionDispatcher.Builder();
    }

    /** Keeps the composer state holder; the same as {@link #composerLifecycle}. */
    public ComposerLifecycle getChatDataHolder() {
        return composerLifecycle;
    }

    public void setChatDataHolder(ComposerLifecycle holder) {
        composerLifecycle = holder;
    }

    /**
     * Reads the conversation peer, the initial message and the screen modes from the arguments,
     * and restores the arguments-read flag from the saved state.
     */
    public void processArguments(Bundle arguments, Bundle savedInstanceState) {
        Object uri = arguments.get(EXTRA_URI);
        if (uri instanceof URI) {
            setContactUri((URI) uri);
        }
        initialMessage = arguments.getCharSequence(EXTRA_MESSAGE);
        simSlot = arguments.getInt("com.ixvano.android.msg.intent.extra.SIM_SLOT", -1);
        shareMode = arguments.getBoolean(EXTRA_SHARE_MODE, false);
        singleMode = arguments.getBoolean(EXTRA_SINGLE_MODE, false);
        entryPoint = arguments.getInt("com.ixvano.android.msg.intent.extra.CHAT_THREAD_MODE", 0);
        if (savedInstanceState != null) {
            argumentsRead = savedInstanceState.getBoolean(STATE_ARGUMENTS_READ, false);
        }
    }

    /** The chat's view: its toolbar, its message list and the place of its input form. */
    @Override
    public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.ixvano.android.msg.R.layout.chat_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle state = savedInstanceState != null ? savedInstanceState : new Bundle();
        View toolbarView = view.findViewById(com.ixvano.android.msg.R.id.toolbar);
        if (toolbarView instanceof CustomToolbar) {
            toolbar = (CustomToolbar) toolbarView;
        }
        if (announcementBar == null) {
            // Screens that are no ViewCallbacks still get the bar for their chat actions.
            ViewCallbacks callbacks = this instanceof ViewCallbacks ? (ViewCallbacks) this : new ViewCallbacks() { };
            announcementBar = new AnnouncementController(callbacks, getViewLifecycleOwner());
        }
        actionsBar = announcementBar;
        messageListView = view.findViewById(com.ixvano.android.msg.R.id.chat_messages_list);
        if (messageListView != null) {
            androidx.recyclerview.widget.LinearLayoutManager layout = new androidx.recyclerview.widget.LinearLayoutManager(getContext());
            layout.setStackFromEnd(true);
            messageListView.setLayoutManager(layout);
            messageAdapter.registerViewType(ChatMessageTextItem.VIEW_TYPE, ChatMessageTextItem.ROW_TYPE);
            messageAdapter.registerViewType(ChatMessageFileItem.VIEW_TYPE, ChatMessageFileItem.ROW_TYPE);
            messageAdapter.registerViewType(RevokeEntriesFragment.ENTRY_LOCATION, LocationMessageFragment.ROW_TYPE);
            messageListView.setAdapter(messageAdapter);
        }
        initViews(savedInstanceState);
        initBinding(state);
        createInputForm();
        onViewCreated2(state);
        onViewCreated3(state);
        onViewCreated4(state);
        setupToolbar();
        onInitialize(state);
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        } else {
            restoreDraftState();
        }
        onRestoreState(savedInstanceState);
        showStoredBackground();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        ChatManager.getInstance().setActiveChat(contactUri);
        if (!pendingVisibleTasks.isEmpty()) {
            List<Runnable> tasks = new java.util.ArrayList<>(pendingVisibleTasks);
            pendingVisibleTasks.clear();
            for (Runnable task : tasks) {
                task.run();
            }
        }
        if (actionDispatcher.conversationController != null) {
            actionDispatcher.conversationController.onResume();
        }
        subscribeEvents();
        Bundle args = getArguments();
        if (!argumentsRead && args != null) {
            // Screens take the action as non-null, so arguments without one have nothing to handle.
            String action = args.getString("com.ixvano.android.msg.intent.extra.ACTION");
            if (action != null) {
                handleExternalActions(args, action);
            } else {
                argumentsRead = true;
            }
        }
        refreshView();
    }

    /** A screen this chat started for a result answered: the result goes to {@link #handleActivityResult}. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == android.app.Activity.RESULT_OK && data != null) {
            handleActivityResult(requestCode, data);
        }
    }

    @Override
    public void onPause() {
        if (actionDispatcher.conversationController != null) {
            actionDispatcher.conversationController.onPause();
        }
        unsubscribeEvents();
        saveDraftState();
        ChatManager.getInstance().setActiveChat(null);
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_ARGUMENTS_READ, argumentsRead);
    }

    @Override
    public void onDestroyView() {
        toolbar = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        isDetachPending = false;
        super.onDetach();
    }

    /** Whether the view exists and the screen is not going away. */
    public boolean isViewReady() {
        return getView() != null && isAdded() && !isClosing && !isDetachPending;
    }

    /** Hook run from onViewCreated after {@link #initViews}. */
    public void onViewCreated2(Bundle savedInstanceState) {
    }

    /** Hook run from onViewCreated after {@link #onViewCreated2}. */
    public void onViewCreated3(Bundle savedInstanceState) {
    }

    /** Hook run from onViewCreated after {@link #onViewCreated3}. */
    public void onViewCreated4(Bundle args) {
    }

    /** Creates the screen's views; the state bundle is null on a fresh start. */
    public void initViews(Bundle args) {
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        restoreChatViewState(savedInstanceState);
    }

    /**
     * Restores the state of the screen's own views (input form selection...) once the views'
     * saved state is restored; the bundle is null on a fresh start. (Not named restoreViewState:
     * androidx Fragment has a package-private final method of that name, which the Kotlin
     * compiler cannot tell apart from this one.)
     */
    public void restoreChatViewState(Bundle savedState) {
    }

    /** Restores the screen state saved by onSaveInstanceState. */
    public void restoreState(Bundle savedState) {
        argumentsRead = savedState.getBoolean(STATE_ARGUMENTS_READ, argumentsRead);
    }

    /** Called when the device configuration changed while the screen is shown. */
    public void onConfigurationChanged(Configuration newConfig, boolean orientationChanged) {
    }

    // ---------------------------------------------------------------------------------------
    // Conversation
    // ---------------------------------------------------------------------------------------

    public void setContactUri(URI uri) {
        contactUri = uri;
        chatUri = uri;
        conversationId = uri != null ? ConversationIds.fromUri(uri) : null;
    }

    /** The conversation peer; the same as {@link #contactUri}. */
    public URI getConversationUri() {
        return contactUri;
    }

    /** The session created by {@link #createSession}. */
    public Object getSession() {
        return composer;
    }

    /** The session created by {@link #createSession}. */
    public BaseSession getComposer() {
        return composer;
    }

    /** Creates the conversation session of this chat from the arguments. */
    public BaseSession createSession(Bundle arguments) {
        return null;
    }

    /** Opens the web addresses of the chat's messages (rich card actions), made when first needed. */
    public CustomTabManager getCustomTabLauncher() {
        if (customTabLauncher == null) {
            customTabLauncher = new CustomTabManager(getClass().getSimpleName(), new CustomTabsFallback());
        }
        return customTabLauncher;
    }

    /** Chat type of the screen (see {@link ChatType}). */
    public int getChatType() {
        return 0;
    }

    /** The history entry types shown in this chat. */
    public int getHistoryTypes() {
        return HistoryTypes.groupChatTypes();
    }

    /** Builds the filter used to load a page of this chat's history. */
    public HistoryFilter createHistoryFilter(int offset, int count, boolean reverse) {
        HistoryFilter filter = new HistoryFilter();
        filter.setTypes(getHistoryTypes());
        filter.setOffset(offset);
        filter.setCount(count);
        return filter;
    }

    /** Whether a loaded history entry is shown in this chat. */
    public boolean filterEntry(HistoryEntry entry) {
        return true;
    }

    /** The SIM slot used when none was chosen. */
    public int getDefaultSlot() {
        return -1;
    }

    /** Soft input mode flags of the screen's window. */
    public int getSoftInputFlags() {
        return 0x10;
    }

    /** Whether a message waits to be sent once the chat is ready. */
    public boolean hasPendingSend() {
        return false;
    }

    /** Subscribes the screen to the chat events; called on resume. */
    public void subscribeEvents() {
    }

    /** Unsubscribes the screen from the chat events; called on pause. */
    public void unsubscribeEvents() {
    }

    /** The model of the conversation shown (messages, participants, state). */
    public ConversationModel getConversationModel() {
        return null;
    }

    /** The kind of the conversation (see {@link ConversationType}). */
    public Object getConversationType() {
        return null;
    }

    /** The kind of the conversation, for the screens that name it so. */
    public Object getChatType2() {
        return null;
    }

    /** The kind of the conversation, for the screens that name it so. */
    public Object getChatType3() {
        return null;
    }

    /** The screen type reported to the analytics and the feature tips. */
    public Object getScreenType() {
        return null;
    }

    /** The value the screen uses for "no item". */
    public int getNoneValue() {
        return -1;
    }

    /** The arguments of the input form, made by the screen. */
    public Object createAdapter() {
        return null;
    }

    /** The arguments of the input form; the same as {@link #createAdapter()}. */
    public Object createInputFormArguments() {
        return createAdapter();
    }

    /** The object that sends the messages composed in this chat. */
    public Object getMessageComposer() {
        return composer;
    }

    /**
     * The controller of the conversation: the screen's message composer when it is one (group
     * chats), else the one-to-one conversation session with the peer.
     */
    public Object createConversationController() {
        Object messageComposer = getMessageComposer();
        if (messageComposer instanceof ConversationController) {
            return messageComposer;
        }
        return contactUri != null ? new ChatConversationSession(this, contactUri) : null;
    }

    /** The options of the chat controllers (revoke...), made by the screen. */
    public ChatControllers.Options createOptions(Bundle arguments) {
        return new ChatControllers.Options();
    }

    /** The balloon shown under the last message, if any. */
    public MessageBaseFragment getBottomEntry() {
        return null;
    }

    /** Called when the screen is reset to an empty conversation. */
    public void onReset() {
    }

    /** Called when the account got connected. */
    public void onConnected() {
        refreshView();
    }

    /** Called when the revoke status of the chat's messages changed. */
    public void onRevokedStatusChanged(int status) {
        refreshView();
    }

    /** Called when the user asked to refresh the chat. */
    public void onRefreshRequested() {
        reloadHistory();
    }

    /**
     * [contact] started ({@code typing}) or stopped typing: the chat's peer gets the typing
     * indicator shown, or removed; handled on the main thread, while the screen has its view.
     */
    public void onUserIsTyping(final URI contact, final boolean typing) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> onUserIsTyping(contact, typing));
            return;
        }
        if (getView() == null || (contactUri != null && contact != null && !contactUri.equals(contact))) {
            return;
        }
        if (typing) {
            showTypingIndicator(contact);
        } else {
            hideTypingText();
        }
    }

    /** Shows that [contact] is typing. */
    public void showTypingIndicator(URI contact) {
        if (!isTyping && contact != null && toolbar != null) {
            subtitleBeforeTyping = toolbar.getSubtitle();
        }
        isTyping = contact != null;
    }

    /** Called after a page of history was loaded and shown. */
    public void onAfterLoad() {
        hasLoaded = true;
    }

    /** Called when the list finished laying out the balloons of the given size and layout. */
    public void onLoadFinished(BubbleSize size, BubbleLayout layout) {
    }

    /** Called when the size or layout of the balloons changed. */
    public void onStateChanged(BubbleSize size, BubbleLayout layout) {
        refreshView();
    }

    /** Binds the screen's views once they are created. */
    public void initBinding(Bundle savedInstanceState) {
    }

    /** Whether the sending of SMS is latched (kept as SMS) in this chat. */
    public boolean isSmsLatched() {
        return false;
    }

    /** Registers the screen as the presenter of its session. */
    public void registerPresenter() {
    }

    /** Reloads what is shared into the chat (share mode). */
    public void reloadShareData() {
    }

    /** Updates the messaging technology (chat, SMS, MMS) of the chat. */
    public void updateMessagingTech() {
        refreshInputForm();
    }

    /** Called when the user pressed the share action of the input form. */
    public void onShareActionClicked() {
        closeAttachmentPanel();
    }

    // ---------------------------------------------------------------------------------------
    // Modes
    // ---------------------------------------------------------------------------------------

    /** Whether the screen was opened to share content into the chat. */
    public boolean isShareMode() {
        return shareMode;
    }

    /** Whether the screen is shown alone (not beside the chat list). */
    public boolean isSingleMode() {
        return singleMode;
    }

    /**
     * Whether media can be attached in this chat: over SMS only when MMS may carry it.
     */
    public boolean canAttachMedia(boolean smsTarget) {
        return !smsTarget || FeatureFlags.isFileTransferOverSmsEnabled();
    }

    /** Whether messages are selected in the list (its action mode is shown). */
    public boolean isSelectionMode() {
        return !selectedHistoryIds.isEmpty();
    }

    // ---------------------------------------------------------------------------------------
    // Views
    // ---------------------------------------------------------------------------------------

    /** Shows the chat's technology in the input form; null before the form is created. */
    public TechIndicator getTechIndicator() {
        BaseChatInputFragment form = getInputForm();
        return form != null ? new TechIndicator(form) : null;
    }

    /** The input form of the screen, or null before it is created. */
    public BaseChatInputFragment getInputForm() {
        if (inputForm == null && isAdded()) {
            androidx.fragment.app.Fragment form = getChildFragmentManager().findFragmentById(com.ixvano.android.msg.R.id.fl_input_form);
            inputForm = form instanceof BaseChatInputFragment ? (BaseChatInputFragment) form : null;
        }
        if (composer != null && inputForm != null && composer.inputBar.getForm() != inputForm) {
            composer.inputBar.setForm(inputForm);
        }
        return inputForm;
    }

    /** The input form of the screen; the same as {@link #getInputForm()}. */
    public BaseChatInputFragment getInputFragment() {
        return getInputForm();
    }

    /** The controller the message rows report to: the chat screen itself. */
    public BaseChatFragment getParentController() {
        return this;
    }

    /** Closes the attachment panel of the input form. */
    public void closeAttachmentPanel() {
        BaseChatInputFragment form = getInputForm();
        if (form != null) {
            form.closeAttachmentPanel();
        }
    }

    /** Opens the given attachment source ("GALLERY", "CAMERA"...) of the input form. */
    public void selectAttachmentSource(String source) {
        BaseChatInputFragment form = getInputForm();
        if (form != null) {
            form.selectAttachmentSource(source);
        }
    }

    /** The panel open under the input form, or null when none is. */
    public AttachmentPanel getAttachmentPanel() {
        BaseChatInputFragment form = getInputForm();
        if (form == null || form.currentPanel == BaseChatInputFragment.PANEL_NONE) {
            return null;
        }
        return new AttachmentPanel(form.currentPanel == BaseChatInputFragment.PANEL_LOCATION ? "LOCATION" : "ATTACHMENTS");
    }

    /** Whether the account was connected when the last message was sent. */
    public boolean sentConnected;

    /** A message was sent while the account was {@code connected} or not: the input form is refreshed. */
    public void onMessageSent(boolean connected) {
        sentConnected = connected;
        refreshInputForm();
    }

    /** Opens the location panel of the input form. */
    public void showLocationPanel() {
        BaseChatInputFragment form = getInputForm();
        if (form != null) {
            form.showLocationPanel();
        }
    }

    /** Refreshes the input form (hint, tech, buttons). */
    public void refreshInputForm() {
        BaseChatInputFragment form = getInputForm();
        if (form != null) {
            form.refresh();
        }
    }

    /** Refreshes what is shown of the chat's participants. */
    public void refreshContacts() {
        refreshView();
    }

    /** Refreshes the whole screen: toolbar, input form and messages. */
    public void refreshAll() {
        refreshToolbar();
        refreshInputForm();
        refreshView();
    }

    /** Refreshes the header of the chat (the toolbar). */
    public void refreshHeader() {
        refreshToolbar();
    }

    /** Refreshes the composer (the input form). */
    public void refreshComposer() {
        refreshInputForm();
    }

    /** Gives the input back to the user after a panel or a selection took it. */
    public void restoreInputState() {
        setInputEnabled(true);
        refreshInputForm();
    }

    /**
     * Applies the restriction of the conversation: a restricted conversation gets its input
     * disabled. Returns whether the restriction took over (the conversation is restricted).
     */
    public boolean handleRestriction(boolean restricted) {
        if (restricted) {
            setInputEnabled(false);
        }
        return restricted;
    }

    /** Opens the quick share panel of the input form for the item [position] clicked in [view]. */
    public void showQuickShareFragment(int position, View view) {
        BaseChatInputFragment form = getInputForm();
        if (form != null && position == 1) {
            // Mode 1 (QuickShareUtils) records an audio clip in the quick share sheet.
            QuickShareRecordAudioFragment audio = new QuickShareRecordAudioFragment();
            form.showPanelFragment(audio);
            audio.startQuickShare();
        } else if (form != null) {
            form.showPanel(BaseChatInputFragment.PANEL_QUICK_SHARE);
        }
    }

    /**
     * Shows who is typing in the toolbar subtitle: the [names] fill the [template] (a
     * {@link android.text.TextUtils#expandTemplate} template with one value).
     */
    public void showTypingText(CharSequence[] names, String template) {
        CustomToolbar bar = toolbar;
        if (bar == null) {
            return;
        }
        if (!isTyping) {
            subtitleBeforeTyping = bar.getSubtitle();
        }
        isTyping = true;
        CharSequence joined = android.text.TextUtils.join(", ", names);
        bar.setSubtitle(android.text.TextUtils.expandTemplate(template, joined));
    }

    /** Shows who is typing; the same as {@link #showTypingText}. */
    public void handleMessageActions(CharSequence[] names, String template) {
        showTypingText(names, template);
    }

    /** Removes the typing indicator from the toolbar subtitle. */
    public void hideTypingText() {
        CustomToolbar bar = toolbar;
        if (bar != null && isTyping) {
            bar.setSubtitle(subtitleBeforeTyping);
        }
        isTyping = false;
        subtitleBeforeTyping = null;
    }

    /** Removes the typing indicator; the same as {@link #hideTypingText}. */
    public void onFileTransferStateChangedUi2() {
        hideTypingText();
    }

    /** Called when the SMS policy of the app may have changed (default SMS app, permissions). */
    public void onSmsPolicyCheck() {
        refreshSendState();
    }

    /** Brings the send state (send button, technology) of the input form up to date. */
    public void refreshSendState() {
        refreshInputForm();
    }

    /** The messages selected in the list for the message actions. */
    public final MessageSelectionHelper selectionHelper = new MessageSelectionHelper();

    /** Sends the files of the chat's failed transfers again. */
    public final FileTransferResendHandler fileTransferHandler = new FileTransferResendHandler(this);

    /** Selects the message of the row {@code row}, or unselects it when it is selected. */
    public void toggleSelection(com.ixvano.android.msg.chats.ui.messages.MessageBaseFragment<?> row) {
        selectionHelper.toggle(row.messageId);
        refreshToolbar();
    }

    /** Sends again the file of the transfer that failed with [errorReason]. */
    public void resendFileTransfer(FileTransferInfo info, int errorReason) {
        AppLog.debug(logTag, "resendFileTransfer", "id=" + info.getId() + " reason=" + errorReason);
    }

    /** The helper that shows the footer of the message list, if the screen has one. */
    public Object getFooterHelper() {
        return null;
    }

    /** Whether the composer (input form) may be used now. */
    public boolean isComposerEnabled() {
        return true;
    }

    /** The state of the input form to restore, made by the screen. */
    public Object createInputState() {
        return null;
    }

    /**
     * Sends [message] (with [subject]) as group MMS to the chat's group from the SIM [simSlot];
     * the [attachments] go with it.
     */
    public void sendGroupMms(int simSlot, String subject, String message, List<?> attachments, boolean confirmed,
            boolean fromDraft) {
        ConversationController controller = actionDispatcher != null ? actionDispatcher.conversationController : null;
        if (controller == null || message == null || message.isEmpty()) {
            AppLog.warn(logTag, "sendGroupMms", "Nothing to send");
            return;
        }
        controller.sendTextMessage(null, message, true, null, simSlot, Collections.<URI>emptyList(), null);
    }

    /** Asks the user for the SMS permissions. */
    public void requestSmsPermissions() {
        PermissionHelper.requestPermissions(getActivity(), new String[]{
                android.Manifest.permission.SEND_SMS, android.Manifest.permission.RECEIVE_SMS,
                android.Manifest.permission.READ_SMS}, REQUEST_CODE_SMS_PERMISSIONS);
    }

    /** Asks the user for the call permissions. */
    public void requestCallPermissions() {
        PermissionHelper.requestPermissions(getActivity(), new String[]{
                android.Manifest.permission.CALL_PHONE, android.Manifest.permission.RECORD_AUDIO},
                REQUEST_CODE_CALL_PERMISSIONS);
    }

    /** Closes the popups (panels) shown over the chat. */
    public void dismissPopups() {
        closeAttachmentPanel();
    }

    /** Opens the item [position] of the attach panel, clicked in [view]. */
    public void handleItemClick(int position, View view) {
        showQuickShareFragment(position, view);
    }

    /** Drops what is kept of the loaded history, so it is loaded again. */
    public void clearHistoryCache() {
        hasLoaded = false;
    }

    /** Shows a dialog with the message [messageRes] and an OK button. */
    public void showMessageDialog(int messageRes) {
        showInfoDialog("com.ixvano.android.msg.CHAT_MESSAGE_DIALOG", getString(messageRes));
    }

    /** Offers the calls with [uri] ({@link #handleCallAction}). */
    public void startCall(URI uri, boolean fetchCapabilities) {
        handleCallAction(uri, fetchCapabilities);
    }

    /** Opens the share panel of the input form. */
    public void openSharePicker() {
        BaseChatInputFragment form = getInputForm();
        if (form != null) {
            form.showPanel(BaseChatInputFragment.PANEL_ATTACHMENTS);
        }
    }

    /**
     * Tells the user that the chat's peer is blocked when it is; returns whether it is (then the
     * action the user asked for does not go on).
     */
    public boolean handleBlockedRecipient() {
        if (contactUri == null || !ChatbotUtils.isBlocked(contactUri)) {
            return false;
        }
        showMessageDialog(com.ixvano.android.msg.R.string.chat_dialog_contact_blocked_message);
        return true;
    }

    /** The group of a group chat screen: the chat's uri. */
    public URI getGroupChatUri() {
        return chatUri;
    }

    /** The chat's session; the same as {@link #getSession()}. */
    public BaseSession getChatSession() {
        return composer;
    }

    /** Whether a search in the chat's messages is shown. */
    public boolean isSearchActive() {
        return searchActive;
    }

    /** Hides the soft keyboard. */
    public void hideKeyboardHelper() {
        View view = getView();
        if (view == null) {
            return;
        }
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                view.getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Reloads the messages shown. */
    public void refreshMessages() {
        reloadHistory();
    }

    /**
     * Runs the message action [actionId] (copy text, send as SMS, info) on the entry [id] of the
     * chat.
     */
    public void handleMessageAction(int actionId, com.dortatra.wcl.HistoryID id) {
        if (actionId == com.ixvano.android.msg.R.id.action_copy_text) {
            copyEntryText(id);
        } else if (actionId == com.ixvano.android.msg.R.id.action_send_as_sms) {
            sendEntryAsSms(id);
        } else if (actionId == com.ixvano.android.msg.R.id.action_info) {
            showEntryInfo(id);
        }
    }

    /** Copies the text of the message entry [id] to the clipboard. */
    public void copyEntryText(com.dortatra.wcl.HistoryID id) {
        loadMessage(id, message -> ActivityUtils.copyToClipboard(getContext(), null, message.getContent()));
    }

    /** Sends the text of the message entry [id] again, as SMS. */
    public void sendEntryAsSms(com.dortatra.wcl.HistoryID id) {
        loadMessage(id, message -> {
            ConversationController controller = actionDispatcher != null ? actionDispatcher.conversationController : null;
            if (controller != null && message.getContent() != null) {
                controller.sendTextMessage(null, message.getContent(), true, null, getDefaultSlot(),
                        Collections.<URI>emptyList(), null);
            }
        });
    }

    /** Shows the text and time of the message entry [id]. */
    public void showEntryInfo(com.dortatra.wcl.HistoryID id) {
        loadMessage(id, message -> {
            if (message instanceof com.dortatra.wcl.GroupChatMessage) {
                showDeliveryInfo((com.dortatra.wcl.GroupChatMessage) message);
            } else {
                showInfoDialog("com.ixvano.android.msg.CHAT_MESSAGE_INFO", message.getContent() + "\n"
                        + DateTimeFormatter.formatDate(getContext(), message.getTimestamp()));
            }
        });
    }

    /** Shows, in a sheet, how far the group message [message] got to each participant ({@link GroupChatDeliveryInfoFragment}). */
    public void showDeliveryInfo(com.dortatra.wcl.GroupChatMessage message) {
        java.util.ArrayList<ParticipantState> states = new java.util.ArrayList<>();
        for (java.util.Map.Entry<URI, com.dortatra.wcl.GroupChatMessage.ParticipantState> state : message.getParticipantsStates().entrySet()) {
            states.add(new ParticipantState(state.getKey(), DeliveryStates.fromMessageState(state.getValue().getState()),
                    StateReasons.fromMessageReason(state.getValue().getStateReason()), null));
        }
        DialogBundle arguments = new DialogBundle(new Bundle());
        arguments.put("com.ixvano.android.msg.DELIVERY_INFO_TYPE", 1);
        arguments.put("com.ixvano.android.msg.CONTENT_ID", message.getId());
        arguments.put("com.ixvano.android.msg.URI", message.getGroupChatURI());
        arguments.putList("com.ixvano.android.msg.STATE_LIST", states);
        FragmentSheetType content = FragmentSheetType.create(OverlaySheetFragment.DELIVERY_INFO);
        content.arguments = arguments;
        OverlayRegistry.create("com.ixvano.android.msg.OVERLAY_ID_SHEET_GROUP_CHAT_DELIVERY_INFO").setContent(content).show(this);
    }

    /** Loads the message entry [id] and gives it to [action] on the UI thread, when it is a message. */
    private void loadMessage(com.dortatra.wcl.HistoryID id, java.util.function.Consumer<com.dortatra.wcl.ChatMessage> action) {
        HistoryService.getInstance().loadEntriesIds(entries -> {
            if (entries == null || entries.isEmpty()) {
                return;
            }
            Object content = HistoryEntryUtils.getContent(entries.get(0));
            if (content instanceof com.dortatra.wcl.ChatMessage) {
                com.dortatra.wcl.ChatMessage message = (com.dortatra.wcl.ChatMessage) content;
                runOnUiThread(() -> {
                    if (isAdded()) {
                        action.accept(message);
                    }
                });
            }
        }, Collections.singletonList(id));
    }

    /** The thread mode the conversation is shown in; the same as {@link #conversationUnused}. */
    public int getChatMode() {
        return conversationUnused;
    }

    /** Tells the user that SMS cannot be used (the app is not allowed to send SMS). */
    public void showSmsPolicyError() {
        com.ixvano.android.msg.chats.sms.SMSPolicyHelper.getInstance().showPolicyDialog(getActivity());
    }

    /** Drops what is being composed and the conversation state kept for it. */
    public void resetComposer() {
        ConversationController controller = actionDispatcher != null ? actionDispatcher.conversationController : null;
        if (controller != null) {
            controller.reset();
        }
        if (composerLifecycle != null) {
            composerLifecycle.clear();
        }
        refreshInputForm();
    }

    /** Leaves the attach mode of the input form (back to writing text). */
    public void toggleMode() {
        closeAttachmentPanel();
        refreshInputForm();
    }

    /**
     * Sends [message] in the chat from the SIM [simSlot] (-1 for the default), as SMS when
     * [asSms]; the [attachments] go with it.
     */
    public void sendMessage(String message, int simSlot, boolean asSms, java.util.ArrayList<Object> attachments) {
        ConversationController controller = actionDispatcher != null ? actionDispatcher.conversationController : null;
        if (controller == null || message == null || message.isEmpty()) {
            AppLog.warn(logTag, "sendMessage", "Nothing to send");
            return;
        }
        BaseChatInputFragment form = getInputForm();
        controller.sendMessage(message, asSms, simSlot, null, null, form != null ? form.taggedParticipants : Collections.<URI>emptyList(), true, null);
    }

    /** Scrolls the message list to [position]; returns whether there was such a position. */
    public boolean scrollToBubble(int position) {
        androidx.recyclerview.widget.RecyclerView list = messageListView;
        if (list == null || list.getAdapter() == null || position < 0 || position >= list.getAdapter().getItemCount()) {
            return false;
        }
        list.scrollToPosition(position);
        return true;
    }

    /** Scrolls the message list to the last message. */
    public void scrollToLastRead() {
        androidx.recyclerview.widget.RecyclerView list = messageListView;
        if (list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        }
    }

    /** Marks the messages of the chat as read (displayed). */
    public void updateReadState() {
        if (contactUri == null) {
            return;
        }
        HistoryFilter filter = new HistoryFilter();
        filter.setTypes(getHistoryTypes());
        HistoryService.getInstance().markAllAsDisplayedForUri(success ->
                AppLog.debug(logTag, "updateReadState", "success=" + success), filter, contactUri);
    }

    /** Brings what is shown of the group (header, participants, messages) up to date. */
    public void refreshGroupState() {
        refreshToolbar();
        updateFileTransferView();
        refreshView();
    }

    /** Called once the screen's views are set up; [savedInstanceState] is empty on a fresh start. */
    public void onInitialize(Bundle savedInstanceState) {
    }

    /** Called with the saved state when the screen is recreated. */
    public void onRestoreState(Bundle savedInstanceState) {
    }

    /** The history folder the chat's entries are in (0 for the inbox). */
    public int getFolderType() {
        return 0;
    }

    /** The message actions the chat offers (bit flags); none by default. */
    public int getSupportedActions() {
        return 0;
    }

    /** How many history entries a page of the chat loads. */
    public int getPageSize() {
        return DEFAULT_PAGE_SIZE;
    }

    /** The history entry types the chat loads; the same as {@link #getHistoryTypes()}. */
    public int getHistoryType() {
        return getHistoryTypes();
    }

    /** The most bytes a message of the chat may have; 0 for no limit. */
    public int getMaxInputBytes() {
        return 0;
    }

    /** Brings the screen up to date, on the UI thread. */
    public void postUiUpdate() {
        runOnUiThread(this::refreshView);
    }

    /** Loads the background picture of the chat; the screens with one of their own override it. */
    public void loadChatBackground() {
        showStoredBackground();
    }

    /** Shows the background being set, else the chat's own, else the default one, when there is one. */
    private void showStoredBackground() {
        java.io.File file = !android.text.TextUtils.isEmpty(tempBackgroundPath) ? new java.io.File(tempBackgroundPath)
                : BackgroundUtils.getBackgroundFile(contactUri != null ? contactUri.getUsername() : null);
        if (!file.exists()) {
            file = BackgroundUtils.getBackgroundFile("default_background");
        }
        if (file.exists()) {
            onBitmapLoaded(android.graphics.BitmapFactory.decodeFile(file.getPath()));
        }
    }

    /** Makes the input form of the screen, or gives the one it has. */
    public BaseChatInputFormFragment createInputForm() {
        if (getInputForm() == null && getView() != null && getView().findViewById(com.ixvano.android.msg.R.id.fl_input_form) != null) {
            inputForm = new ComposerInputFormFragment();
            Bundle formArgs = new Bundle();
            formArgs.putSerializable(BaseChatInputFormFragment.EXTRA_CHAT_ID, contactUri);
            inputForm.setArguments(formArgs);
            getChildFragmentManager().beginTransaction().replace(com.ixvano.android.msg.R.id.fl_input_form, inputForm)
                    .commitNowAllowingStateLoss();
        }
        return getInputForm();
    }

    /** The user pressed send in the input [form] with [text]: it is sent in this chat and the form is cleared. */
    public void onSendPressed(InputForm form, String text) {
        if (text.isEmpty()) {
            return;
        }
        if (composer != null && composer.getComposerListener() == this) {
            // A screen that follows its composer (group MMS) sends an MMS to its group.
            sendGroupMms(simSlot, "", text, new java.util.ArrayList<>(), false, false);
        } else {
            // A one-to-one chat on SMS/MMS (chosen, latched or switched to) sends the text by SMS.
            boolean asSms = composer instanceof SingleChatTechSwitchController
                    && ((SingleChatTechSwitchController) composer).getCurrentState().isXms();
            sendMessage(text, simSlot != -1 ? simSlot : getDefaultSlot(), asSms, new java.util.ArrayList<>());
        }
        onMessageSent(form, text, null, null);
    }

    /** Shows the content under the messages ({@link #createBottomContentFragment}) in [containerId], unless it is shown. */
    public void showBottomContent(int containerId) {
        View container = getView() != null ? getView().findViewById(containerId) : null;
        BottomContentFragment content = container != null && findBottomContent() == null ? createBottomContentFragment() : null;
        if (content != null) {
            getChildFragmentManager().beginTransaction().replace(containerId, content, BOTTOM_CONTENT_TAG).commitNowAllowingStateLoss();
        }
    }

    /** Makes the content shown under the messages (menus, cards), if the screen has any. */
    public BottomContentFragment createBottomContentFragment() {
        return null;
    }

    /** Makes the controller of the chat's history, if the screen has its own. */
    public HistoryController createHistoryController() {
        return null;
    }

    /** Works the chat's session (technology, SIM) out again. */
    public void refreshSession() {
        if (composer instanceof ChatSession) {
            ((ChatSession) composer).refresh(2);
        }
    }

    /** Whether the toolbar menu may be used now. */
    public boolean isToolbarMenuEnabled() {
        return !isShareMode();
    }

    /** Whether the chat can be opened to share content into it. */
    public boolean isShareModeAvailable() {
        return true;
    }

    /** Puts the draft the engine keeps for the chat back in the input form. */
    public void restoreDraftState() {
        BaseChatInputFragment form = getInputForm();
        if (form == null || contactUri == null || form.getDraftKey().isEmpty()) {
            return;
        }
        com.dortatra.wcl.COMLibApp.comLibCoreInstance().apis().history().loadDraftMessage(
                new ChatHistoryNotificationCallback(this, (ComposerLifecycleHolder) text -> form.onDraftLoaded(text.toString())), contactUri);
    }

    /** Keeps the text left unsent in the input form as the chat's draft (none when it is empty). */
    public void saveDraftState() {
        BaseChatInputFragment form = getInputForm();
        if (form == null || contactUri == null || form.getDraftKey().isEmpty() || form.getText() == null) {
            return;
        }
        com.dortatra.wcl.COMLibApp.comLibCoreInstance().apis().history().saveDraftMessage(contactUri,
                form.getText().toString().getBytes(java.nio.charset.StandardCharsets.UTF_8), new com.dortatra.wcl.MediaType("text/plain"));
    }

    /** Whether [code] (with its [data]) is an action code the screen handles; none by default. */
    public boolean isValidActionCode(int code, String data) {
        return false;
    }

    /** Called once the chat's history was loaded. */
    public void onHistoryLoaded() {
        hasLoaded = true;
        refreshView();
    }

    /** Called once the chat's history was cleared. */
    public void onHistoryCleared() {
        clearHistoryCache();
        refreshView();
    }

    /** Loads the chat's messages again; the same as {@link #reloadHistory()}. */
    public void reloadMessages() {
        reloadHistory();
    }

    /** Whether the chat's peer is blocked or restricted (nothing can be sent to it). */
    public boolean isContactBlocked() {
        return contactUri != null && ChatbotUtils.isBlocked(contactUri);
    }

    /** Called once the chat (session and history) is ready. */
    public void onChatReady() {
        hasLoaded = true;
    }

    /** Called when the screen stops showing its chat (another chat replaces it). */
    public void onDetachFromChat() {
        isDetachPending = true;
    }

    /** Brings the status shown for the chat (actions, presence) up to date. */
    public void updateStatus() {
        refreshToolbar();
    }

    /** Called when the text written goes over (or back under) what one chat message can carry. */
    public void onTextBytesExceedsLimit(boolean exceedsLimit) {
        inputExceedsImLimit = exceedsLimit;
        refreshSendState();
    }

    /** Called when the input form got or lost the focus; [scrollToBottom] asks to show the newest message. */
    public void onFocusChanged(boolean focused, boolean scrollToBottom) {
        if (focused && scrollToBottom) {
            scrollToEnd();
        }
    }

    /** Called when the view of the screen is being detached from its window. */
    public void onDetachView() {
    }

    /**
     * Called once the input form sent a message: [text] with [subject] and [attachments]. The
     * composed content is dropped and the newest message shown.
     */
    public void onMessageSent(InputForm form, String text, String subject, java.util.ArrayList<?> attachments) {
        if (form != null) {
            form.setText("", true);
        }
        scrollToEnd();
    }

    /**
     * Schedules [text] to the chat's peer at [date] over the technology [tech] (a
     * {@link TechPreference} type), listed by the scheduled messages screen until it is sent; the
     * written text is then cleared from the input form.
     */
    public void createScheduledMessage(CharSequence text, java.util.Date date, int tech) {
        if (com.ixvano.android.msg.chats.schedulemessages.ui.ScheduledMessagesListActivity
                .schedule(contactUri, text, date, tech) == null) {
            return;
        }
        BaseChatInputFragment form = getInputForm();
        if (form != null) {
            form.setText("", true);
        }
    }

    /** Makes the controller of the message list, if the screen has its own. */
    public Object createListController() {
        return null;
    }

    /** Makes the controller of the input, if the screen has its own. */
    public Object createInputController() {
        return null;
    }

    /** Called when the state of the chat changed from [oldState] to [newState]. */
    public void onStateChanged(ChatStateSnapshot oldState, ChatStateEvent newState) {
        refreshToolbar();
    }

    /** Whether the newest message is visible in the list. */
    public boolean isLastItemVisible() {
        return lastItemVisible;
    }

    /** Tells the user that a new message arrived below the visible part of the list. */
    public void showNewMessageSnackbar() {
        View view = getView();
        if (view == null) {
            return;
        }
        com.google.android.material.snackbar.Snackbar
                .make(view, com.ixvano.android.msg.R.string.chat_new_message_received,
                        com.google.android.material.snackbar.Snackbar.LENGTH_SHORT)
                .setAction(com.ixvano.android.msg.R.string.chat_new_message_show, v -> scrollToEnd())
                .show();
    }

    /** Goes back to the chat list: on a single pane the screen closes. */
    public void navigateBackToList() {
        isClosing = true;
        closeScreen();
    }

    /** Called before this screen is replaced by another chat screen in the same container. */
    public void prepareForReplacement() {
        isDetachPending = true;
        unsubscribeEvents();
    }

    /** Shows the history entries that arrived while the list was not ready. */
    public void processPendingHistoryEntries() {
        loadPending = false;
        refreshView();
    }

    /** Whether a history entry is shown in this chat; see {@link #filterEntry}. */
    public boolean shouldShowEntry(HistoryEntry entry) {
        return filterEntry(entry);
    }

    /** Updates the delete item of the toolbar menu to the current selection. */
    public void updateDeleteMenuItem() {
        refreshToolbar();
    }

    /** Starts a call with the given parameters and handles its start result. */
    public void startCall(CallStartParams params) {
        CallStartUiHelper.startCall(this, params);
    }

    /**
     * Offers the calls with the peer [uri] from this chat (a voice call, a video call) in a dialog;
     * with [fetchCapabilities] the peer's capabilities are asked, and the dialog is offered again
     * once they arrive ({@link DeferredAction3}).
     */
    public void handleCallAction(URI uri, boolean fetchCapabilities) {
        DialogConfig config = new DialogConfig("com.ixvano.android.msg.CALLS_CALL_FROM_CHAT", true, true, false,
                String.valueOf(com.ixvano.android.msg.R.string.call_dialog_title_long_action), "", false,
                new java.util.ArrayList<>(), new java.util.ArrayList<>(), new DialogBundle(new Bundle()),
                new DialogBundle(new Bundle()), null, null);
        CallMatcher.addCallActions(getContext(), 0x28a | 0x104,
                com.ixvano.android.msg.calls.VoiceCallActionManager.getDefaultAction(uri), config, uri, fetchCapabilities);
        WmcDialogHelper.show(this, config);
        if (fetchCapabilities) {
            com.ixvano.android.msg.capabilities.CapabilitiesManager.getInstance()
                    .fetchCapabilities(uri, new CapabilitiesCallback(this), true);
        }
    }

    /** Calls [uri] from this chat: a video call when [video] is set, else a voice call ([voiceCall] 3 over the phone network). */
    private void startCall(URI uri, boolean video, int voiceCall) {
        CallStartParams params = new CallStartParams();
        params.peers = Collections.singleton(uri);
        params.setMode(1);
        params.callType = video ? com.dortatra.wcl.CallDefinitions.CallType.CALLTYPE_VIDEO
                : com.dortatra.wcl.CallDefinitions.CallType.CALLTYPE_VOICE_ONLY;
        params.setForcePstn(!video && voiceCall == 3);
        params.setMarkRecent(true);
        params.setConfirmed(true);
        params.setEntryPoint("chat-thread");
        startCall(params);
    }

    /** The capabilities check about [uri] ended: its call options are offered again when [fetchCapabilities] is set. */
    public void handleUriResult(URI uri, boolean fetchCapabilities) {
        handleCallAction(uri, fetchCapabilities);
    }

    /** Offers the calls with the chat's peer (or group) ({@link #handleCallAction}). */
    public void requestCall(boolean fetchCapabilities) {
        if (contactUri != null) {
            handleCallAction(contactUri, fetchCapabilities);
        }
    }

    /** Runs [runnable] now when the screen is visible (resumed), otherwise once it is resumed. */
    public void runWhenVisible(Runnable runnable) {
        if (isResumed()) {
            runnable.run();
        } else {
            pendingVisibleTasks.add(runnable);
        }
    }

    /** Tells the user that the file of the transfer is bigger than what can be sent. */
    public void showFileSizeWarning(FileTransferInfo info) {
        showInfoDialog("com.ixvano.android.msg.CHAT_FILE_SIZE_WARNING",
                getString(com.ixvano.android.msg.R.string.chat_dialog_file_too_big_message));
    }

    /** Tells the user that a file cannot be shared in this chat, with the given message. */
    public void showFileTransferUnavailableDialog(int messageRes) {
        showInfoDialog("com.ixvano.android.msg.CHAT_FILE_TRANSFER_UNAVAILABLE", getString(messageRes));
    }

    /** Shows a dialog with [message] and an OK button. */
    public void showInfoDialog(String dialogId, String message) {
        List<DialogButton> buttons = new java.util.ArrayList<>();
        buttons.add(new DialogButton("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE",
                getString(com.ixvano.android.msg.R.string.dialog_ok), new DialogBundle(new Bundle())));
        WmcDialogHelper.show(this, new DialogConfig(dialogId, true, true, false, null, message, false,
                buttons, new java.util.ArrayList<>(), new DialogBundle(new Bundle()),
                new DialogBundle(new Bundle()), null, null));
    }

    /** The menu shown in the toolbar. */
    public int getMenuResId() {
        return 0;
    }

    /** Inflates the menu into the toolbar and listens to its clicks. */
    public void setupToolbar() {
        CustomToolbar bar = toolbar;
        if (bar == null) {
            return;
        }
        int menuResId = getMenuResId();
        if (menuResId != 0) {
            bar.getMenu().clear();
            bar.inflateMenu(menuResId);
        }
        bar.setOnMenuItemClickListener(this);
    }

    /** Refreshes the toolbar title and menu. */
    public void refreshToolbar() {
        setupToolbar();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    /** Called when an item of the attach panel is clicked. */
    public void onItemClicked(int position, View view) {
    }

    /** Refreshes the whole screen. */
    public void refreshView() {
    }

    /**
     * Shows history entries loaded for the screen (already filtered): they are added to the
     * entries shown, the paging offset moves on and the screen is refreshed, scrolled to the end
     * when asked.
     */
    public void onHistoryEntriesLoaded(@androidx.annotation.NonNull List<HistoryEntry> entries, boolean scrollToBottom) {
        historyOffsetData.advance();
        for (HistoryEntry entry : entries) {
            // An entry loaded again (a newer state of it) takes the place of the one shown.
            int shown = -1;
            for (int i = 0; i < historyEntries.size() && shown < 0; i++) {
                if (historyEntries.get(i).getHistoryId().equals(entry.getHistoryId())) {
                    shown = i;
                }
            }
            if (shown < 0) {
                historyEntries.add(entry);
            } else {
                historyEntries.set(shown, entry);
            }
        }
        hasLoaded = true;
        showHistory();
        refreshView();
        if (scrollToBottom) {
            scrollToEnd();
        }
    }

    /**
     * Starts receiving an incoming file of a loaded history entry when files are accepted
     * automatically and it fits the free storage.
     */
    public static void maybeAutoDownloadFile(@androidx.annotation.Nullable HistoryEntry entry) {
        if (!(entry instanceof com.dortatra.wcl.HistoryEntryData)) {
            return;
        }
        Object data = ((com.dortatra.wcl.HistoryEntryData) entry).getData();
        if (data instanceof FileTransferInfo && !(data instanceof com.dortatra.wcl.Location)) {
            FileTransferInfo info = (FileTransferInfo) data;
            boolean autoAccept = PreferenceStore.getInstance(true).getBoolean("setting_auto_accept_files", true);
            com.ixvano.android.msg.filetransfer.FileTransferManager.startTransfer(info, info.isDisplayed(), true, false,
                    autoAccept, null, null);
        }
    }

    /** Refreshes the whole screen. */
    public void refresh() {
        refreshView();
    }

    /** Scrolls the message list to the newest message. */
    public void scrollToEnd() {
    }

    /** Clears the message selection. */
    public void clearSelection() {
        selectedHistoryIds.clear();
    }

    /** Enables or disables the input form. */
    public void setInputEnabled(boolean enabled) {
    }

    /** Updates the view of the ongoing file transfers: the history is shown again, with their states. */
    public void updateFileTransferView() {
        if (getView() != null) {
            reloadHistory();
        }
    }

    /** The chat features offered now, that feature tips may point at. */
    public List<?> getItems() {
        return Collections.emptyList();
    }

    /** The view a feature tip for the item points at, or null when none is shown. */
    public View findViewForItem(ChatItem item) {
        return null;
    }

    /** Header balloon shown on top of the message list, if any. */
    public MessageBaseFragment getMessageBalloon(int flags) {
        return null;
    }

    // ---------------------------------------------------------------------------------------
    // Actions and events
    // ---------------------------------------------------------------------------------------

    /**
     * Handles an action given by the opener (share, location, attachments...). The default marks
     * the arguments as read, opens the attachments for the file picker, sends the opener's files
     * (CHAT_ATTACHMENTS) as this chat's own, and puts the opener's message in the input form, or
     * sends it when the opener asked to, or asks whether it goes on by SMS when the opener found the
     * chat service lost.
     */
    public void handleExternalActions(Bundle args, String action) {
        argumentsRead = true;
        if ("com.ixvano.android.msg.intent.action.START_FT_FILE_PICKER".equals(action)) {
            openSharePicker();
            return;
        }
        java.util.ArrayList<android.net.Uri> files = args.getParcelableArrayList("com.ixvano.android.msg.intent.extra.CHAT_ATTACHMENTS");
        for (android.net.Uri file : files != null ? files : new java.util.ArrayList<android.net.Uri>()) {
            onMediaSelected(file.getPath(), FileIdUtils.getMimeType(file.getPath()));
        }
        CharSequence message = args.getCharSequence(EXTRA_MESSAGE);
        BaseChatInputFragment form = getInputForm();
        if (android.text.TextUtils.isEmpty(message) || form == null) {
            return;
        }
        if (args.getBoolean("com.ixvano.android.msgintent.extra.EXTRA_SWITCH_SMS_SERVICE_LOST")) {
            // A notification's reply found the chat service lost: the chat asks whether it goes on by SMS.
            DialogBundle request = new DialogBundle(new Bundle());
            request.put("com.ixvano.android.msg.MESSAGE", message.toString());
            request.put("com.ixvano.android.msg.SIM_SLOT_ID", simSlot != -1 ? simSlot : getDefaultSlot());
            request.put("com.ixvano.android.msg.MIME_TYPE", MediaTypeUtils.DEFAULT_TYPE.toTypeString(2));
            request.put("com.ixvano.android.msg.CHAT_CONVERT_TO_MMS_OPTION", 0);
            sendSmsRequest(request);
        } else if (args.getBoolean("com.ixvano.android.msg.intent.extra.CHAT_SEND_MESSAGE")) {
            onSendPressed(form, message.toString());
        } else {
            form.setText(message, true);
        }
    }

    /** A web address tapped in a message ({@link ChatLinkifyUtils}): open opens it ({@link CustomTabManager}), copy copies it. */
    @Override
    public boolean onDialogAction(@androidx.annotation.NonNull String dialogId, @androidx.annotation.NonNull String action,
            @androidx.annotation.NonNull DialogBundle extras) {
        Object url = extras.get("com.ixvano.android.msg.URL");
        if ("com.ixvano.android.msg.CALLS_CALL_FROM_CHAT".equals(dialogId) && extras.get("com.ixvano.android.msg.URI") instanceof URI) {
            Object voiceCall = extras.get("com.ixvano.android.msg.VOICE_CALL");
            startCall((URI) extras.get("com.ixvano.android.msg.URI"), "com.ixvano.android.msg.IP_VIDEO_CALL".equals(action),
                    voiceCall instanceof Integer ? (Integer) voiceCall : 0);
            return true;
        }
        if ("com.ixvano.android.msg.CHAT_LINKIFY_ACTION_URL".equals(dialogId) && url instanceof UrlLinkObject && getContext() != null) {
            if ("com.ixvano.android.msg.OPEN_URL".equals(action)) {
                ChatUrlUtilsKt.getFileChooser(this).openUrl(requireContext(), ((UrlLinkObject) url).getUrl());
                return true;
            } else if ("com.ixvano.android.msg.COPY_CONTENT".equals(action)) {
                ActivityUtils.copyToClipboard(getContext(), null, ((UrlLinkObject) url).getUrl());
                return true;
            }
        }
        return super.onDialogAction(dialogId, action, extras);
    }

    /**
     * Handles an activity result, or what a panel of the input form picked; returns whether it was
     * consumed. The photo or video the camera took ({@link CameraEntryFragment#REQUEST_CAMERA}) and
     * the location picked on the location screen ({@link ChatLocationController#REQUEST_CODE_LOCATION})
     * are sent in this chat; a sticker picked (EXTRA_BASE_STICKER) is sent and becomes a recent one; an
     * image or a video picked in a web search (EXTRA_IMAGE_SEARCH_URL, EXTRA_YOUTUBE_VIDEO_URL) is
     * sent as its link; a recorded audio clip (FILE_URI) is sent.
     */
    public boolean handleActivityResult(int requestCode, Intent data) {
        if (requestCode == ChatLocationController.REQUEST_CODE_LOCATION) {
            if ("com.ixvano.android.msg.intent.action.ACTION_SEND_LOCATION".equals(data.getAction()) && contactUri != null
                    && data.getExtras() != null) {
                ChatTypeUtils.sendLocationForUri(data.getExtras(), contactUri);
            }
            return true;
        }
        if (requestCode == CameraEntryFragment.REQUEST_CAMERA) {
            android.net.Uri taken = data.getParcelableExtra("com.ixvano.android.msg.intent.extra.CAMERA_PICTURE");
            if (taken == null) {
                taken = data.getParcelableExtra("com.ixvano.android.msg.intent.extra.CAMERA_VIDEO");
            }
            if (taken != null) {
                new DispatchTask(this, taken.getPath(), requestCode).run();
            }
            return true;
        }
        String link = data.hasExtra(BaseImageSearchFragment.EXTRA_IMAGE_URL) ? data.getStringExtra(BaseImageSearchFragment.EXTRA_IMAGE_URL)
                : data.getStringExtra("com.ixvano.android.msg.intent.extra.EXTRA_YOUTUBE_VIDEO_URL");
        if (link != null) {
            sendMessage(link, simSlot != -1 ? simSlot : getDefaultSlot(), false, new java.util.ArrayList<>());
            return true;
        }
        String recorded = data.getStringExtra("com.ixvano.android.msg.intent.extra.FILE_URI");
        if (recorded != null) {
            onMediaSelected(recorded, FileIdUtils.getMimeType(recorded));
            return true;
        }
        Sticker sticker = data.getParcelableExtra("com.ixvano.android.msg.intent.extra.EXTRA_BASE_STICKER");
        if (sticker == null) {
            return false;
        }
        onMediaSelected(StoreUtils.getStickerPath(sticker), "image/png");
        com.ixvano.android.msg.stickers.StickerManager.getInstance().stickerRepository.add(sticker);
        return true;
    }

    /**
     * The input form opened the attachment {@code source}: the camera ("CAMERA") opens to take a
     * photo or a video for this chat; the gallery ("GALLERY") and the audio recorder ("AUDIO")
     * show in the form's panel and hand what they produced to this chat.
     */
    public void openAttachmentSource(String source) {
        if ("CAMERA".equals(source)) {
            startActivityForResult(IntentCreator.INSTANCE.createCameraIntent(getActivity()), CameraEntryFragment.REQUEST_CAMERA);
            return;
        }
        WmcBaseFragment panel = "GALLERY".equals(source) ? new GalleryFragment()
                : "AUDIO".equals(source) ? new AudioRecorderFragment() : null;
        if (panel == null || getView() == null || getView().findViewById(com.ixvano.android.msg.R.id.input_panel_content) == null) {
            return;
        }
        if (panel instanceof GalleryFragment) {
            pickedMedia.clear();
            ((GalleryFragment) panel).selectionListener = gallerySelection;
        }
        getChildFragmentManager().beginTransaction().replace(com.ixvano.android.msg.R.id.input_panel_content, panel)
                .commitNowAllowingStateLoss();
        GalleryEventListener media = (GalleryEventListener) panel;
        media.setPanelListener(this);
        BaseChatInputFragment form = getInputForm();
        BubbleSize tech = form != null ? form.currentTech : null;
        media.updateSendIcon(tech != null && tech.value != 0 ? tech : new BubbleSize(1, 0), new BubbleLayout());
    }

    /** Opens the location screen to pick a location to send in this chat (see {@link #handleActivityResult}). */
    public void openLocationPicker() {
        ChatLocationController controller = actionDispatcher.locationController != null
                ? actionDispatcher.locationController : new ChatLocationController();
        controller.handle(ChatLocationController.ACTION_LOCATION_FILE_PICKER, null, this, contactUri, false);
    }

    /** The paths of the gallery items picked to be sent in this chat. */
    public final List<String> pickedMedia = new java.util.ArrayList<>();

    /** Keeps what is picked in the gallery panel and sends it in this chat. */
    public final GallerySelectionListener gallerySelection = new GallerySelectionListener() {
        @Override
        public void clearSelection() {
            pickedMedia.clear();
        }

        @Override
        public boolean setItemSelected(GalleryItem item, boolean selected) {
            pickedMedia.remove(item.path);
            if (selected) {
                pickedMedia.add(item.path);
            }
            return true;
        }

        @Override
        public void sendSelection() {
            for (String path : new java.util.ArrayList<>(pickedMedia)) {
                onMediaSelected(path, FileIdUtils.getMimeType(path));
            }
            pickedMedia.clear();
            closeAttachmentPanel();
        }
    };

    /** A panel of the input form produced the file at {@code path}: it is sent in this chat. */
    @Override
    public void onMediaSelected(String path, String mimeType) {
        new DispatchTask(this, path, 0).run();
    }

    @Override
    public boolean handleResult(int requestCode, Intent data) {
        return handleActivityResult(requestCode, data);
    }

    public void onEventFileTransferAdded(FileTransferInfo info) {
        runOnUiThread(this::updateFileTransferView);
    }

    public void onEventFileTransferChanged(FileTransferInfo info) {
        runOnUiThread(this::updateFileTransferView);
    }

    public void onChatbotMessage(ChatbotMessage message) {
    }

    /** Shows an announcement (rollout, permission, SIM...) of this chat in the announcement bar. */
    public void onEventReceived(AnnouncementEvent event) {
        AnnouncementController bar = announcementBar;
        if (bar != null) {
            bar.enqueue(event);
        }
    }

    /** Tells the screen of a capability event of the chat (see {@link ChatAction#type}). */
    public void onEventReceived(ChatAction event) {
        refreshView();
    }

    /** Reloads the history of the chat from the first page. */
    public void reloadHistory() {
        hasLoaded = false;
        refreshView();
        if (contactUri == null) {
            return;
        }
        historyOffsetData.reset();
        historyEntries.clear();
        HistoryService.getInstance().loadChat(new ChatHistoryCallbacks(this, true), contactUri,
                createHistoryFilter(0, getPageSize(), false), false);
        updateReadState();
    }

    /** Shows the rows of {@link #historyEntries} in the message list, the newest at the bottom. */
    public void showHistory() {
        List<MessageBaseFragment<?>> rows = new java.util.ArrayList<>();
        for (HistoryEntry entry : historyEntries) {
            rows.addAll(createMessageRows(entry));
        }
        androidx.recyclerview.widget.RecyclerView.LayoutManager layout = messageListView != null ? messageListView.getLayoutManager() : null;
        int lastVisible = layout instanceof androidx.recyclerview.widget.LinearLayoutManager
                ? ((androidx.recyclerview.widget.LinearLayoutManager) layout).findLastVisibleItemPosition()
                : androidx.recyclerview.widget.RecyclerView.NO_POSITION;
        boolean atEnd = lastVisible == androidx.recyclerview.widget.RecyclerView.NO_POSITION
                || lastVisible >= messageAdapter.getItemCount() - 1;
        messageAdapter.setItems(rows);
        if (messageListView != null && !rows.isEmpty() && atEnd) {
            messageListView.scrollToPosition(rows.size() - 1);
        }
    }

    /** The rows that show [entry] in the message list: its {@link #createMessageRow}, if any. */
    public List<MessageBaseFragment<?>> createMessageRows(HistoryEntry entry) {
        MessageBaseFragment<?> row = createMessageRow(entry);
        return row != null ? Collections.singletonList(row) : Collections.emptyList();
    }

    /** The row that shows [entry] in the message list, or null for an entry this list does not show. */
    public MessageBaseFragment<?> createMessageRow(HistoryEntry entry) {
        Object content = HistoryEntryUtils.getContent(entry);
        if (content instanceof com.dortatra.wcl.Location) {
            return new LocationMessageFragment(requireContext(), this, entry);
        }
        if (content instanceof FileTransferInfo) {
            return new ChatMessageFileItem(requireContext(), this, entry);
        }
        return content instanceof com.dortatra.wcl.ChatMessage ? new ChatMessageTextItem(requireContext(), this, entry) : null;
    }

    /**
     * A message row was long pressed: its message is selected, or unselected, for the message
     * actions shown over the toolbar (copy, info, forward and delete for one message, forward and
     * delete for several).
     */
    public void onMessageLongClicked(MessageBaseFragment<?> row) {
        com.dortatra.wcl.HistoryID id = row.historyEntry.getHistoryId();
        if (!selectedHistoryIds.remove(id)) {
            selectedHistoryIds.add(id);
        }
        messageAdapter.notifyDataSetChanged();
        CustomToolbar bar = toolbar;
        if (bar == null) {
            return;
        }
        if (selectedHistoryIds.isEmpty()) {
            bar.finishActionMode();
            return;
        }
        if (!bar.isActionModeShown()) {
            bar.startActionMode(getActivity(), messageActions, com.ixvano.android.msg.R.menu.action_mode_message_entry_menu);
        }
        bar.showActionModeMenuItems(selectedHistoryIds.size() > 1
                ? java.util.Arrays.asList(com.ixvano.android.msg.R.id.action_forward, com.ixvano.android.msg.R.id.action_delete)
                : java.util.Arrays.asList(com.ixvano.android.msg.R.id.action_copy_text, com.ixvano.android.msg.R.id.action_info,
                        com.ixvano.android.msg.R.id.action_forward, com.ixvano.android.msg.R.id.action_delete));
    }

    /** Runs the message action picked over the toolbar on the selected messages, then ends the selection. */
    private final androidx.appcompat.view.ActionMode.Callback messageActions = new androidx.appcompat.view.ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(androidx.appcompat.view.ActionMode mode, android.view.Menu menu) {
            return true;
        }

        @Override
        public boolean onPrepareActionMode(androidx.appcompat.view.ActionMode mode, android.view.Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(androidx.appcompat.view.ActionMode mode, MenuItem item) {
            List<com.dortatra.wcl.HistoryID> ids = new java.util.ArrayList<>(selectedHistoryIds);
            if (item.getItemId() == com.ixvano.android.msg.R.id.action_delete) {
                HistoryService.getInstance().deleteEntriesIds(success -> runOnUiThreadSafe(() -> {
                    historyEntries.removeIf(entry -> ids.contains(entry.getHistoryId()));
                    showHistory();
                }), ids);
            } else if (item.getItemId() == com.ixvano.android.msg.R.id.action_forward) {
                // As the media exchange forwards: the share screen picks the recipients (action 2, the entries' ids).
                startActivity(IntentCreator.INSTANCE.createContactPickerIntent(getContext(),
                        new ContactPickerConfig().toContactOptions(), 1, 2, ids, null));
            } else {
                handleMessageAction(item.getItemId(), ids.get(0));
            }
            mode.finish();
            return true;
        }

        @Override
        public void onDestroyActionMode(androidx.appcompat.view.ActionMode mode) {
            selectedHistoryIds.clear();
            messageAdapter.notifyDataSetChanged();
        }
    };

    /** A message of the chat was added (received or sent): it is shown, and marked read while the chat is shown. */
    @Override
    public void onMessageReceived(MessageEntry message) {
        runOnUiThreadSafe(() -> {
            HistoryEntry entry = message.historyEntry;
            historyEntries.removeIf(shown -> shown.getHistoryId().equals(entry.getHistoryId()));
            historyEntries.add(entry);
            showHistory();
            if (isResumed()) {
                updateReadState();
            }
        });
    }

    /** Posts a task to the main thread. */
    public void runOnMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /** Posts an event task to the main thread, to run once the current event is done. */
    public void postEvent(Runnable runnable) {
        mainHandler.post(runnable);
    }

    // ----- hooks of the chat screens (chatbot chat and others); each does nothing by default -----

    /** Refreshes the screen's toolbar actions. */
    public class MenuActions {
        /** Shows the toolbar actions again; {@code actions} are the flags of the actions that changed. */
        public void refresh(int actions) {
            if (toolbar != null) {
                toolbar.refreshMenu();
            }
        }
    }

    /**
     * Follows the changes of the chat's messages and tells the screen ({@link ChatEventListener}),
     * and those of its file transfers ({@link #onEventFileTransferChanged}).
     */
    public class ChatEventsSubscriber implements com.dortatra.wcl.api.ConversationAPI.EventMessageUpdatedCallback,
            com.dortatra.wcl.api.ConversationAPI.EventFileTransferChangedCallback {
        private com.dortatra.wcl.EventSubscription subscription;
        private com.dortatra.wcl.EventSubscription fileSubscription;

        public void subscribe() {
            if (subscription != null || contactUri == null) {
                return;
            }
            subscription = com.dortatra.wcl.COMLibApp.comLibInstance().apis().conversation()
                    .subscribeFilteredEventMessageUpdated(this, contactUri);
            fileSubscription = com.dortatra.wcl.COMLibApp.comLibInstance().apis().conversation()
                    .subscribeFileTransferChangedEvent(this);
        }

        public void unsubscribe() {
            if (subscription != null) {
                subscription.unsubscribe();
                subscription = null;
                fileSubscription.unsubscribe();
                fileSubscription = null;
            }
        }

        @Override
        public void onEventFileTransferChanged(FileTransferInfo transfer) {
            if (com.dortatra.wcl.URIUtils.compare(transfer.getPeer(), contactUri)) {
                BaseChatFragment.this.onEventFileTransferChanged(transfer);
            }
        }

        @Override
        public void onEventMessageUpdated(com.dortatra.wcl.ChatMessage message) {
            if (BaseChatFragment.this instanceof ChatEventListener) {
                ((ChatEventListener) BaseChatFragment.this).onMessageUpdatedEvent(new MessageEvent(message));
            }
        }
    }

    /** The toolbar actions of the screen. */
    public final MenuActions menuActions = new MenuActions();

    /** Follows the changes of the chat's messages while subscribed. */
    public final ChatEventsSubscriber chatEventsSubscriber = new ChatEventsSubscriber();

    /** The chat's event subscriptions the screen holds while it follows events: {@link #chatEventsSubscriber}. */
    public final ChatEventsSubscriber eventSubscriptions = chatEventsSubscriber;

    /** The thread mode the screen was opened in, passed on to the screens it opens. */
    public int entryPoint;

    /** The chat's information, once loaded. */
    public ChatInfo chatInfo;

    /** The thread mode the screen was opened in. */
    public int chatMode;

    /** Whether the external actions of the screen's intent were handled. */
    public boolean externalActionsHandled;

    /** The picture of a background being set, or null. */
    public String tempBackgroundPath;

    public void onEntriesAdded(List<?> items) {
    }

    public void onEntriesDeleted(List<?> items) {
    }

    public void onSetUpdated(long setId) {
    }

    public void onSelectionChanged(java.util.HashSet<?> items) {
        selectedHistoryIds.clear();
        if (items == null) {
            return;
        }
        for (Object item : items) {
            if (item instanceof com.dortatra.wcl.HistoryID) {
                selectedHistoryIds.add((com.dortatra.wcl.HistoryID) item);
            }
        }
    }

    public void onSaveFileActionFinished(String uri, String type) {
    }

    public void onMessageUpdated(long messageId, long setId) {
    }

    public void onBubbleUpdated(TechPreference tech, SimInfo sim) {
    }

    public void onOptionsMenuReady() {
    }

    public void onLocationChanged(com.dortatra.wcl.Location location) {
    }

    /** A new background picture of the chat was prepared: shown when there is one. */
    @Override
    public void onBitmapLoaded(android.graphics.Bitmap bitmap) {
        if (bitmap != null) {
            hasChatBackground = true;
            onBitmapReady(bitmap);
        }
    }

    /** The new background picture could not be prepared: the one shown stays. */
    @Override
    public void onFailed() {
    }

    /** The chat's background picture is ready. */
    public void onBitmapReady(android.graphics.Bitmap bitmap) {
        View view = getView();
        if (view != null) {
            view.setBackground(new android.graphics.drawable.BitmapDrawable(getResources(), bitmap));
        }
    }

    public void onScrolled(int dx, int dy) {
    }

    public void onActionClicked(ToolbarAction action) {
    }

    /** What the screen shows under its messages, or null. */
    public BottomContentFragment findBottomContent() {
        androidx.fragment.app.Fragment fragment = getChildFragmentManager().findFragmentByTag(BOTTOM_CONTENT_TAG);
        return fragment instanceof BottomContentFragment ? (BottomContentFragment) fragment : null;
    }

    public void onChatInfoLoaded(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
    }

    public void onPlaybackProgress(long messageId, long currentPosition) {
    }

    public void onReceive(DialogBundle dialogData) {
    }

    /** Shows who is typing ({@code names}) with the text {@code label}; the same as {@link #showTypingText}. */
    public void showTypingLabel(CharSequence[] names, String label) {
        showTypingText(names, label);
    }

    /** Shows the screen as blocked: nothing can be typed or sent. */
    public void showBlockedState() {
        BaseChatInputFragment form = getInputForm();
        if (form != null) {
            form.setChatInputEnabled(false);
        }
    }

    /** Lays the history list out again. */
    public void updateHistoryLayout() {
        View view = getView();
        if (view != null) {
            view.requestLayout();
        }
    }

    /** Whether the screen is closing. */
    public boolean isClosing() {
        return isClosing;
    }

    public void onConfigurationChanged(com.dortatra.wcl.Configuration configuration, boolean changed) {
    }

    public View findViewForItem(com.ixvano.android.msg.chats.quickshare.components.QuickShareItem item) {
        return item;
    }

    public void onEventReceived(int errorCode, String area) {
    }

    /** Files to send may be resized to one of {@code sizes}: the first size offered is taken. */
    public void onResizeOptionNeeded(java.util.HashSet toBeResized, java.util.ArrayList sizes, unnamed.ResizeOptionCallback callback) {
        callback.onSizeSelected(0);
    }

    /** Files to send pass {@code maxSize}, the largest an MMS may have: they are not sent. */
    public void onResizeMaxExceeded(long maxSize, unnamed.ResizeMaxCallback callback) {
        callback.cancelTransfer();
    }

    /** Files to send are picked: the send goes on. */
    public void onFilesSelected(int result, java.util.ArrayList files, unnamed.PostResizeCallback callback) {
        callback.proceed();
    }

    /** Tag of the fragment shown under the messages. */
    public static final String BOTTOM_CONTENT_TAG = "com.ixvano.android.msg.BOTTOM_CONTENT";
}
