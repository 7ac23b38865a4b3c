package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.URIUtils;
import com.ixvano.android.msg.R;
import com.ixvano.android.msg.blacklist.BlackListManager;
import com.ixvano.android.msg.chats.sms.SMSPolicyHelper;
import com.ixvano.android.msg.settings.SettingsManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * Helpers the chat screens use about the people they talk to: what the user shares with contacts
 * while chatting (read notifications), names and numbers of peers, reading recipients from a
 * screen's arguments, what a peer supports (chat, calls, composing, shares), the chat that is open
 * now, and the SMS permission/default-app checks done before sending.
 */
public final class ChatPeerUtils {

    private static final String EXTRA_PHONE_NUMBER = "com.ixvano.android.msg.intent.extra.PHONE_NUMBER";

    /** The states of the read-notification setting, by index: 0 off, 1 on. */
    public static final int[] stateTable = {0, 1};

    /** The ordinals of the conversation kinds, in declaration order. */
    public static final int[] typeOrdinals = buildTypeOrdinals();

    /** The chat that is on screen now, or null when none is. */
    private static volatile URI activeChat;

    private ChatPeerUtils() {
    }

    /**
     * Makes sure the helpers are ready before a picker is opened from a chat screen. All their
     * state is set up when the class loads, so this only triggers that.
     */
    public static void init() {
    }

    /**
     * Shows the details of the history entry {@code entry} of the conversation {@code uri} (a
     * chat of kind {@code chatType}): who the conversation is with and when the entry was stored.
     */
    /**
     * Opens, from {@code fragment}, the chat {@code chatId}: the group conversation when it is a
     * known group, the one-to-one chat otherwise. {@code peer}, when given, is the participant the
     * chat is opened for (only logged).
     */
    public static void openChat(@NonNull Fragment fragment, @Nullable URI peer, @NonNull URI chatId) {
        Context context = fragment.getContext();
        if (context == null) {
            AppLog.warn("ChatPeerUtils", "openChat", "No context to open chat " + chatId);
            return;
        }
        AppLog.debug("ChatPeerUtils", "openChat", "chat=" + chatId + " peer=" + peer);
        CallGroup group = CallGroupManager.getInstance().getCallGroup(chatId);
        Intent intent = group != null
                ? IntentCreator.createGroupChatIntent(context, group)
                : IntentCreator.createChatIntentWithFallback(context, chatId);
        fragment.startActivity(intent);
    }

    public static void openInfo(@NonNull Fragment fragment, @Nullable URI uri, @NonNull com.dortatra.wcl.HistoryEntry entry, int chatType) {
        final Context context = fragment.getContext();
        if (context == null) {
            return;
        }
        final URI peer = uri != null ? uri : entry.getURI();
        final StringBuilder message = new StringBuilder();
        if (peer != null) {
            message.append(context.getString(R.string.media_exchange_info_conversation, getDisplayName(peer, 0)));
        }
        final java.util.Date date = entry.getHistoryTimestamp();
        if (date != null) {
            if (message.length() > 0) {
                message.append('\n');
            }
            final String when = android.text.format.DateFormat.getMediumDateFormat(context).format(date) + " "
                    + android.text.format.DateFormat.getTimeFormat(context).format(date);
            message.append(context.getString(R.string.media_exchange_info_date, when));
        }
        final List<DialogButton> buttons = new ArrayList<>();
        buttons.add(new DialogButton("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE",
                context.getString(R.string.dialog_ok), new DialogBundle(new Bundle())));
        final Bundle data = new Bundle();
        data.putInt("com.ixvano.android.msg.CHAT_TYPE", chatType);
        WmcDialogHelper.show(fragment, new DialogConfig("com.ixvano.android.msg.CHAT_MESSAGE_INFO", true, true, false,
                context.getString(R.string.media_exchange_info_title), message.toString(), false, buttons,
                new ArrayList<>(), new DialogBundle(data), new DialogBundle(new Bundle()), null, null));
    }

    private static int[] buildTypeOrdinals() {
        final ConversationKind[] kinds = ConversationKind.values();
        final int[] ordinals = new int[kinds.length];
        for (int i = 0; i < kinds.length; i++) {
            ordinals[i] = kinds[i].ordinal();
        }
        return ordinals;
    }

    /**
     * Whether read (display) notifications are sent when the user has not chosen: the declared
     * value of {@link SettingKey#CHAT_NOTIFICATIONS_ENABLED}.
     */
    public static boolean defaultDisplayNotification() {
        final Boolean declared = ((SettingsStore) SettingsManager.getInstance()).get(SettingKey.CHAT_NOTIFICATIONS_ENABLED);
        return declared == null || declared;
    }

    // ---- names ----

    /**
     * The name to show for the peer: the address book name, else its alias or formatted number.
     * The flags are reserved (callers pass 0).
     */
    public static String getDisplayName(URI uri, int flags) {
        if (uri == null) {
            return "";
        }
        final String name = ContactUtils.INSTANCE.getDisplayName(uri);
        return name != null && !name.isEmpty() ? name : ContactUtils.INSTANCE.getDisplayNumber(uri);
    }

    /** Same as {@link #getDisplayName(URI, int)} with no flags. */
    public static String getDisplayName(URI uri) {
        return getDisplayName(uri, 0);
    }

    /** The address book name of the peer, or an empty text when it has none. */
    public static String getContactName(URI uri, int flags) {
        final String name = uri != null ? ContactUtils.INSTANCE.getDisplayName(uri) : null;
        return name != null ? name : "";
    }

    // ---- what a peer is and supports ----

    /** Whether the URI is a phone number. */
    public static boolean hasPhoneNumber(URI uri) {
        return ContactUtils.INSTANCE.isPhoneUri(uri);
    }

    /** Whether the peer is one person that can be reached (a valid phone number or e-mail address). */
    public static boolean isContactable(URI uri) {
        return ContactUtils.INSTANCE.isSinglePeer(uri)
                && (ContactUtils.INSTANCE.isPhoneUri(uri) || ContactUtils.INSTANCE.isEmailUri(uri));
    }

    /** Whether a chat can be held with the peer: chat is enabled and the peer is one contactable person. */
    public static boolean supportsChat(URI uri) {
        return FeatureFlags.isChatEnabled() && isContactable(uri);
    }

    /** Whether participants can be added to the one-to-one chat with the peer, turning it into a group. */
    public static boolean canAddParticipants(URI uri) {
        return ConfigManager.INSTANCE.canAddParticipants() && supportsChat(uri) && !ContactUtils.INSTANCE.isShortCode(ContactUtils.INSTANCE.getPhoneNumber(uri));
    }

    /** Whether "is typing" notifications are exchanged with the peer (chat only, not SMS). */
    public static boolean isComposingSupported(URI uri) {
        return supportsChat(uri) && !ContactUtils.INSTANCE.needsConversion(uri);
    }

    /** Whether the peer can be called: a phone number of one person. */
    public static boolean isCallCapable(URI uri) {
        return ContactUtils.INSTANCE.isSinglePeer(uri) && ContactUtils.INSTANCE.isPhoneUri(uri);
    }

    /** Whether files can be shared in a conversation of the kind. */
    public static boolean isShareSupported(ConversationKind kind) {
        return kind != null && (FeatureFlags.isFileTransferEnabled() || kind == ConversationKind.SINGLE_SMS
                || kind == ConversationKind.GROUP_MMS);
    }

    /** Same as {@link #isShareSupported(ConversationKind)}. */
    public static boolean isShareEnabled(ConversationKind kind) {
        return isShareSupported(kind);
    }

    /**
     * The kind of conversation with the recipients: a group chat for a group URI or several
     * recipients (an MMS group when group chat is off), else a chat or an SMS conversation.
     */
    public static ConversationKind getChatType(List<URI> recipients) {
        if (recipients == null || recipients.isEmpty()) {
            return ConversationKind.SINGLE_CHAT;
        }
        if (recipients.size() > 1 || ContactUtils.INSTANCE.isGroupUri(recipients.get(0))) {
            return ConfigManager.INSTANCE.isGroupChatEnabled() ? ConversationKind.GROUP_CHAT : ConversationKind.GROUP_MMS;
        }
        return supportsChat(recipients.get(0)) ? ConversationKind.SINGLE_CHAT : ConversationKind.SINGLE_SMS;
    }

    /** The user's own addresses (empty before login). */
    public static List<URI> getOwnUris() {
        final URI own = ActivityUtils.getOwnUri();
        return own != null ? Collections.singletonList(own) : Collections.<URI>emptyList();
    }

    /** The participants left out of participant lists: the user's own addresses. */
    public static ArrayList<URI> getExcludedParticipants() {
        return new ArrayList<>(getOwnUris());
    }

    /** Whether messages from senders not in the address book are filtered into their own list. */
    public static boolean isUnknownFilterEnabled() {
        return PreferenceStore.getDefault(false).getBoolean("filter_unknown_sender", false);
    }

    /** Whether the file path is a content provider URI ("content://...") rather than a file. */
    public static boolean isContentPath(String filePath) {
        return filePath != null && filePath.startsWith("content://");
    }

    /**
     * The one-line summary of the message shown in lists and notifications: its text, or its
     * media type when it has none.
     */
    public static CharSequence getMessageSummary(Context context, ChatMessage message) {
        if (message == null) {
            return "";
        }
        final String content = message.getContent();
        if (content != null && !content.isEmpty()) {
            return content;
        }
        final MediaType type = message.getContenttype();
        return type != null ? type.toString() : "";
    }

    /** The media type of plain text messages. */
    public static MediaType getDefaultMediaType() {
        return new MediaType("text/plain");
    }

    /** The recipients in the group's member list. */
    public static List<URI> getParticipantUris(CallGroup group) {
        final List<URI> uris = new ArrayList<>();
        if (group != null) {
            for (CallGroupMember member : group.getParticipants()) {
                uris.add(member.getUri());
            }
        }
        return uris;
    }

    /**
     * The SIM slots the group conversation can be sent from: the slots of the device's SIM cards
     * (empty without a group).
     */
    public static List<Integer> getSimSlotIds(CallGroup group) {
        final List<Integer> ids = new ArrayList<>();
        if (group != null) {
            for (com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo slot : SimSlotManager.getSimSlots()) {
                ids.add(slot.getSlotId());
            }
        }
        return ids;
    }

    /**
     * Chooses the SIM to send from for [listener]: none available tells it so; otherwise the
     * default SMS SIM, else the first SIM.
     */
    public static void showSimPicker(SimSlotManager.SimSlotListener listener) {
        List<com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo> slots = SimSlotManager.getSimSlots();
        if (slots.isEmpty()) {
            listener.onSlotUnavailable();
            return;
        }
        com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo chosen = SimSlotManager.getSimSlot(SimSlotManager.getDefaultSlotId());
        listener.onSlotSelected(chosen != null ? chosen : slots.get(0));
    }

    /** Same as {@link #getParticipantUris(CallGroup)}. */
    public static List<URI> getParticipants(CallGroup group) {
        return getParticipantUris(group);
    }

    /** The recipients as contact points (each by its address), in the same order. */
    public static ArrayList<ContactPoint> toContactPoints(Collection<URI> uris) {
        final ArrayList<ContactPoint> points = new ArrayList<>();
        if (uris != null) {
            for (URI uri : uris) {
                if (uri != null) {
                    points.add(new ParcelableValue(uri.toString()));
                }
            }
        }
        return points;
    }

    // ---- recipients in a screen's arguments ----

    /** The recipient in the arguments' phone number extra (see {@link ChatUtils#getUri}). */
    public static URI getPhoneNumber(Bundle arguments) {
        return ChatUtils.getUri(arguments);
    }

    /** Same as {@link #getPhoneNumber(Bundle)}. */
    public static URI extractNumber(Bundle arguments) {
        return getPhoneNumber(arguments);
    }

    /** Same as {@link #getPhoneNumber(Bundle)}. */
    public static URI fromBundle(Bundle arguments) {
        return getPhoneNumber(arguments);
    }

    /** The peer in the arguments' phone number extra, or null when there is none. */
    public static URI getPeer(Bundle arguments) {
        return arguments != null && arguments.containsKey(EXTRA_PHONE_NUMBER) ? getPhoneNumber(arguments) : null;
    }

    /** The recipients in the arguments' phone number list. */
    public static List<URI> extractNumbers(Bundle arguments) {
        return ChatUtils.getUris(arguments);
    }

    /** The addresses (texts) of the recipients in the arguments' phone number list. */
    public static HashSet<String> getPhoneNumbers(Bundle arguments) {
        final HashSet<String> numbers = new HashSet<>();
        for (URI uri : extractNumbers(arguments)) {
            numbers.add(uri.toString());
        }
        return numbers;
    }

    // ---- the open chat ----

    /** Records the chat now on screen (null when the chat screen goes away). */
    public static void setActiveChat(URI uri) {
        activeChat = uri;
    }

    /** Whether the chat with the peer is the one on screen now. */
    public static boolean isChatOpened(URI uri) {
        final URI current = activeChat;
        return current != null && uri != null && URIUtils.compare(current, uri);
    }

    /** Same as {@link #isChatOpened(URI)}. */
    public static boolean isInChat(URI uri) {
        return isChatOpened(uri);
    }

    // ---- SMS ----

    private static boolean isSmsEnabled() {
        return !ConfigManager.INSTANCE.isChatOnlyMode();
    }

    /** Whether the app runs in its standard mode, chat and SMS (not chat only). */
    public static boolean isStandardMode() {
        return isSmsEnabled();
    }

    /** Whether SMS can be sent at all: 0 when SMS is off (chat-only mode), 1 when it is on. */
    public static int getSmsMode() {
        return isSmsEnabled() ? 1 : 0;
    }

    /**
     * Whether the SMS policy (default SMS app / SMS permissions) still has to be accepted before
     * SMS can be used; with onlyWhenSmsEnabled, only when SMS is on.
     */
    public static boolean isSmsPolicyRequired(Context context, boolean onlyWhenSmsEnabled) {
        if (onlyWhenSmsEnabled && !isSmsEnabled()) {
            return false;
        }
        return SMSPolicyHelper.Companion.getInstance().isSmsRestricted(context);
    }

    /**
     * Whether the app has the SMS permissions; when it does not and askIfMissing is set, the
     * policy dialog is shown to the user.
     */
    public static boolean hasPermission(Context context, boolean askIfMissing) {
        final SMSPolicyHelper policy = SMSPolicyHelper.Companion.getInstance();
        if (policy.isAllowed(context)) {
            return true;
        }
        if (askIfMissing) {
            policy.showPolicyDialog(findActivity(context));
        }
        return false;
    }

    /** Whether SMS can be sent: SMS is on and the app may send them (see {@link #hasPermission}). */
    public static boolean hasSmsSupport(Context context, boolean askIfMissing) {
        return isSmsEnabled() && hasPermission(context, askIfMissing);
    }

    /** Whether this app is not the default SMS app, so an SMS to the peer cannot be sent. */
    public static boolean isNotDefaultSmsApp(Activity activity, URI uri) {
        return !SMSPolicyHelper.Companion.getInstance().isDefaultSmsApp(activity);
    }

    /**
     * Whether sending is blocked by the SMS policy; with showDialog the policy dialog is shown
     * when it is.
     */
    public static boolean isSendBlocked(Activity activity, boolean showDialog) {
        final SMSPolicyHelper policy = SMSPolicyHelper.Companion.getInstance();
        if (!policy.isSmsRestricted(activity)) {
            return false;
        }
        if (showDialog) {
            policy.showPolicyDialog(activity);
        }
        return true;
    }

    /** Whether sending to the recipient is blocked: by the SMS policy or because the recipient is blocked. */
    public static boolean isRecipientBlocked(Activity activity, URI to) {
        return isSendBlocked(activity, true) || BlackListManager.Companion.getInstance().isBlocked(to);
    }

    /**
     * What a message to the peer by the technology {@code techType} (1 SMS, 2 chat) does: 1 goes as
     * it is (by SMS, or while the chat service is there); while the chat service is lost, the user's
     * choice ({@link ChatNotificationUtils#resolveOption}): 0 stays on chat, and Switch to SMS or
     * Ask hand the message to the chat screen (2), which switches the chat to SMS as the kept answer
     * says or asks ({@link SingleChatFragment#sendSmsRequest}).
     */
    public static int getSwitchSmsOption(URI uri, int techType) {
        if (techType == TechPreference.TYPE_XMS || !ConfigManager.INSTANCE.isRcsEnabled() || ConfigManager.INSTANCE.isRegistered()) {
            return 1;
        }
        int option = ChatNotificationUtils.resolveOption(uri, techType);
        return option == 1 ? 2 : option;
    }

    /**
     * Resolves the recipient of a text send and hands the send on to the callback: a missing
     * recipient cancels it; otherwise the text goes to the recipient as given, as plain text when
     * no type is given, from the given SIM slot.
     */
    public static void resolveRecipientAndSend(URI to, String text, boolean sendAsSms, MediaType mimeType,
            int simSlotId, RecipientResolveCallback callback) {
        if (to == null || text == null) {
            callback.onCancelled();
            return;
        }
        callback.onResolved(to, text, mimeType != null ? mimeType : MediaTypeUtils.DEFAULT_TYPE, simSlotId);
    }

    /**
     * Sends a text straight to a recipient: as chat to a group, otherwise as SMS. The activity, when
     * given, is the screen that sends.
     */
    public static void sendToRecipient(Activity activity, URI to, String text, MediaType mimeType) {
        if (to == null || text == null || text.isEmpty()) {
            return;
        }
        int tech = ContactUtils.isGroupUri(to) ? 1 : 2;
        COMLibApp.comLibInstance().apis().conversation().sendMessage(to, text,
                mimeType != null ? mimeType : MediaTypeUtils.DEFAULT_TYPE, tech);
    }

    /** Tells the user that the text is too long to go as SMS. */
    public static void showSmsLimitError() {
        final Context context = COMLibApp.getContext();
        new android.os.Handler(android.os.Looper.getMainLooper()).post(
                () -> Toast.makeText(context, R.string.chat_sms_limit_error, Toast.LENGTH_LONG).show());
    }

    // ---- dialogs and screens ----

    /** The message resource with one placeholder filled with the items, separated by commas. */
    public static String buildMessage(List<?> items, int messageRes) {
        final StringBuilder names = new StringBuilder();
        if (items != null) {
            for (Object item : items) {
                if (names.length() > 0) {
                    names.append(", ");
                }
                names.append(item);
            }
        }
        return COMLibApp.getContext().getString(messageRes, names.toString());
    }

    /** The title of the ringtone at the URI (the default one's when it is null). */
    public static String getRingtoneTitle(Context context, Uri ringtoneUri, boolean isDefault, int type) {
        final Uri uri = ringtoneUri != null ? ringtoneUri : RingtoneManager.getDefaultUri(type);
        if (uri == null) {
            return context.getString(R.string.ringtone_silent);
        }
        final Ringtone ringtone = RingtoneManager.getRingtone(context, uri);
        final String title = ringtone != null ? ringtone.getTitle(context) : null;
        return title != null ? title : context.getString(R.string.ringtone_silent);
    }

    /** The context to start things from: the fragment's when attached, else the view's. */
    public static Context resolveContext(Fragment fragment, View view) {
        if (fragment != null && fragment.getContext() != null) {
            return fragment.getContext();
        }
        return view != null ? view.getContext() : null;
    }

    /** The fragment that shows the view, looked up in the host activity; null when there is none. */
    public static Fragment findFragment(Object host, View view) {
        if (host instanceof Fragment) {
            return (Fragment) host;
        }
        if (view == null) {
            return null;
        }
        try {
            return FragmentManager.findFragment(view);
        } catch (IllegalStateException e) {
            return null;
        }
    }

    private static Activity findActivity(Context context) {
        Context current = context;
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        return null;
    }

    /**
     * Picks the SIM slot a message to {@code uri} is sent from and tells {@code callback}:
     * {@code preferredSlot} when it is a slot (0 or more); otherwise, on a single-SIM device, the
     * default SMS slot (or the first SIM's); when SIM selection is off, -1 (no particular SIM);
     * otherwise, when {@code useDefault}, the default SMS slot, and the first SIM's without one.
     * The callback is told on the calling thread.
     */
    public static void selectSimSlot(@Nullable URI uri, boolean useDefault, int preferredSlot, @NonNull DataSource callback) {
        int slot;
        if (preferredSlot >= 0) {
            slot = preferredSlot;
        } else if (!SimSlotManager.isMultiSimDevice()) {
            int defaultSlot = SimSlotManager.getDefaultSlotId();
            slot = defaultSlot != -1 ? defaultSlot : SimSlotManager.getFallbackSlotId();
        } else if (!DeviceCapabilities.isSimSelectionEnabled()) {
            slot = -1;
        } else {
            int defaultSlot = useDefault ? SimSlotManager.getDefaultSlotId() : -1;
            slot = defaultSlot != -1 ? defaultSlot : SimSlotManager.getFallbackSlotId();
        }
        AppLog.debug("ChatPeerUtils", "selectSimSlot", "uri=" + uri + " | preferredSlot=" + preferredSlot + " | slot=" + slot);
        callback.onSimSlotSelected(uri, slot);
    }

    /**
     * Records an outgoing message the app makes itself (a location sent as a file): it is logged
     * and reported to the analytics with its type.
     */
    public static void dispatchMessage(@NonNull PendingChatMessage message) {
        AppLog.debug("ChatPeerUtils", "dispatchMessage", "message=" + message);
        final com.dortatra.wcl.api.report.ReportGenericData report = ReportBuilder.createReport("chat-message-sent");
        report.addPayload("type", String.valueOf(message.type));
        com.ixvano.android.msg.analytics.AnalyticsManager.getInstance().report(report);
    }

    /**
     * Runs {@code filter}'s junk check on the junk service's strand and tells it the result
     * ({@link JunkFilter#onComplete(int)}): the junk service state, {@link BlackListState#STATE_AVAILABLE}
     * when spam checking is available, {@link BlackListState#STATE_UNAVAILABLE} otherwise.
     */
    public static void dispatchWithFilter(@NonNull JunkFilter filter) {
        BlackListState.INSTANCE.execute(() -> filter.onComplete(BlackListState.INSTANCE.isEnabled()
                ? BlackListState.STATE_AVAILABLE : BlackListState.STATE_UNAVAILABLE));
    }
}
