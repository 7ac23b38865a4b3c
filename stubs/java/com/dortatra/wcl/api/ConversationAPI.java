// Stand-in for the COMLib SDK (not served by any registry): one-to-one conversations: messages, chatbot messages, file transfers and locations.
package com.dortatra.wcl.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.EntryId;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.Place;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.URIUtils;
import com.dortatra.wcl.api.HistoryAPI.Filtered;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One-to-one messaging of an account. What is sent or received is stored in the core's history
 * ({@link HistoryAPI}); added items are reported to the subscribers here, and every change of a
 * stored item (a state change, or being marked displayed) as an updated or changed event. Sending
 * stores the item, then reports it sent and delivered. Traffic from other parties comes in through
 * the {@code inject...} methods, which stand for the network. Callbacks run on the calling thread.
 */
public class ConversationAPI {
    public interface EventChatbotMessageCallback {
        void onEventChatbotMessage(ChatbotMessage message);
    }

    public interface EventFileTransferAddedCallback {
        void onEventFileTransferAdded(FileTransferInfo fileTransfer);
    }

    public interface EventFileTransferChangedCallback {
        void onEventFileTransferChanged(FileTransferInfo fileTransfer);
    }

    public interface EventFileTransferParticipantStateUpdatedCallback {
        void onEventFileTransferParticipantStateUpdated(URI uri, int fileTransferId, URI participant,
                FileTransferInfo.ParticipantState state);
    }

    public interface EventFileTransferStateChangedCallback {
        void onEventFileTransferStateChanged(URI peer, int fileTransferId, FileTransferInfo.State state, int reason);
    }

    public interface EventIncomingLocationCallback {
        /** @param statusCode 0, or a {@code FileTransferAdditionalStatusCode} value */
        void onEventIncomingLocation(int eventId, Location location, int statusCode);
    }

    public interface EventLocationParticipantStateUpdatedCallback {
        void onEventLocationParticipantStateUpdated(int eventId, URI uri, int locationId, URI participant,
                FileTransferInfo.ParticipantState state);
    }

    public interface EventLocationStateChangedCallback {
        void onEventLocationStateChanged(int eventId, Location location);
    }

    public interface EventMessageAddedCallback {
        void onEventMessageAdded(ChatMessage message);
    }

    public interface EventMessageUpdatedCallback {
        void onEventMessageUpdated(ChatMessage message);
    }

    public interface FileCallback {
        void onFile(FileTransferInfo fileTransfer);
    }

    public interface LocationCallback {
        void onLocation(Location location);
    }

    public interface RevokeCallback {
        void onRevoke(boolean success);
    }

    private static final String MESSAGE_ADDED = "conversation.messageAdded";
    private static final String MESSAGE_UPDATED = "conversation.messageUpdated";
    private static final String FLASH_MESSAGE_ADDED = "conversation.flashMessageAdded";
    private static final String CHATBOT_INCOMING = "conversation.chatbotIncoming";
    private static final String CHATBOT_UPDATED = "conversation.chatbotUpdated";
    private static final String FILE_ADDED = "conversation.fileAdded";
    private static final String FILE_CHANGED = "conversation.fileChanged";
    private static final String FILE_STATE = "conversation.fileState";
    private static final String FILE_PARTICIPANT_STATE = "conversation.fileParticipantState";
    private static final String LOCATION_INCOMING = "conversation.locationIncoming";
    private static final String LOCATION_STATE = "conversation.locationState";
    private static final String LOCATION_PARTICIPANT_STATE = "conversation.locationParticipantState";

    private final COMLib comLib;
    /** The content of incoming files not yet received, by transfer id. */
    private final Map<Integer, byte[]> pendingFiles = new ConcurrentHashMap<>();

    public ConversationAPI(COMLib comLib) {
        this.comLib = comLib;
        history().subscribeEventEntriesChanged(this::onHistoryChanged);
    }

    // ----- messages -----

    public EventSubscription subscribeEventMessageAdded(EventMessageAddedCallback callback) {
        return subscribe(MESSAGE_ADDED, callback, null, -1, 0);
    }

    public EventSubscription subscribeFilteredEventMessageAdded(EventMessageAddedCallback callback, URI uri) {
        return subscribe(MESSAGE_ADDED, callback, uri, -1, 0);
    }

    public EventSubscription subscribeEventMessageUpdated(EventMessageUpdatedCallback callback) {
        return subscribe(MESSAGE_UPDATED, callback, null, -1, 0);
    }

    public EventSubscription subscribeFilteredEventMessageUpdated(EventMessageUpdatedCallback callback, URI uri) {
        return subscribe(MESSAGE_UPDATED, callback, uri, -1, 0);
    }

    /** Flash messages (class 0 SMS) are shown at once and not stored. */
    public EventSubscription subscribeEventFlashMessageAdded(EventMessageAddedCallback callback) {
        return subscribe(FLASH_MESSAGE_ADDED, callback, null, -1, 0);
    }

    /**
     * Sends a text message to a peer over a technology (1 RCS chat, 2 SMS, 3 MMS): the outgoing
     * message is stored and reported added; it is delivered at once, or failed for an invalid peer
     * or empty content. Returns the stored message.
     */
    public ChatMessage sendMessage(URI peer, String content, MediaType contentType, int tech) {
        HistoryAPI history = history();
        Date now = new Date();
        int id = history.nextId(HistoryAPI.TYPE_MESSAGE);
        boolean valid = peer != null && peer.isValid() && content != null && !content.isEmpty();
        ChatMessage message = new ChatMessage(id, peer, content,
                contentType == null ? new MediaType("text/plain") : contentType, false, true,
                valid ? ChatMessage.State.STATE_DELIVERED : ChatMessage.State.STATE_FAILED,
                ChatMessage.TimeoutState.TIMEOUT_STATE_IGNORE, tech <= 0 ? HistoryAPI.TECH_CHAT : tech, now);
        history.add(HistoryAPI.TYPE_MESSAGE, id, peer, false, now, message);
        for (Filtered subscriber : subscribers(MESSAGE_ADDED, peer, id)) {
            ((EventMessageAddedCallback) subscriber.callback).onEventMessageAdded(message);
        }
        return message;
    }

    /** Typing notifications reach no one: the stand-in has no other party to show them to. */
    public void sendIsTyping(URI peer, boolean isTyping) {
    }

    /** Stops the undelivered-message warning for the peer's outgoing messages that timed out. */
    public void ignoreWarning(URI peer) {
        HistoryAPI history = history();
        for (HistoryEntryData entry : history.snapshot()) {
            Object data = entry.getData();
            if (data instanceof ChatMessage && !(data instanceof GroupChatMessage)) {
                ChatMessage message = (ChatMessage) data;
                if (!message.getIncoming() && URIUtils.compare(peer, message.getPeer())
                        && message.getTimeoutState() == ChatMessage.TimeoutState.TIMEOUT_STATE_TIMEOUT) {
                    history.update(HistoryAPI.TYPE_MESSAGE, message.getId(),
                            HistoryAPI.withTimeoutState(message, ChatMessage.TimeoutState.TIMEOUT_STATE_IGNORE));
                }
            }
        }
    }

    /**
     * Revokes an outgoing message, file or location: it is taken back from the history. The
     * callback is told false for an unknown or incoming entry.
     */
    public void revokeEntry(RevokeCallback callback, EntryId entryId) {
        HistoryAPI history = history();
        HistoryEntryData entry = entryId == null ? null : history.find(entryId.getHistoryId());
        Object data = entry == null ? null : entry.getData();
        boolean outgoing = data instanceof ChatMessage && !((ChatMessage) data).getIncoming()
                || data instanceof FileTransferInfo && !((FileTransferInfo) data).isIncoming();
        callback.onRevoke(outgoing && history.remove(Collections.singletonList(entry)));
    }

    /**
     * A message from a peer arrives. Stands for the network: stores the message (RCS chat,
     * {@code text/plain} when no type is given) and reports it added.
     */
    public ChatMessage injectIncomingMessage(URI peer, String content, MediaType contentType) {
        return addIncomingMessage(peer, content, contentType, HistoryAPI.TECH_CHAT, null);
    }

    /** The message is stored (under its sync id, when it has one) before it is reported added. */
    private ChatMessage addIncomingMessage(URI peer, String content, MediaType contentType, int tech, String syncId) {
        HistoryAPI history = history();
        Date now = new Date();
        int id = history.nextId(HistoryAPI.TYPE_MESSAGE);
        ChatMessage message = new ChatMessage(id, peer, content,
                contentType == null ? new MediaType("text/plain") : contentType, true, false,
                ChatMessage.State.STATE_DELIVERED, ChatMessage.TimeoutState.TIMEOUT_STATE_IGNORE, tech,
                now);
        history.add(HistoryAPI.TYPE_MESSAGE, id, peer, false, now, message);
        if (syncId != null) {
            history.synced(syncId, id);
        }
        for (Filtered subscriber : subscribers(MESSAGE_ADDED, peer, id)) {
            ((EventMessageAddedCallback) subscriber.callback).onEventMessageAdded(message);
        }
        return message;
    }

    private static BroadcastReceiver smsReceiver;

    /**
     * The engine's SMS reception, from the account's start: each SMS that the system delivers to
     * the app (as the default SMS app) is stored as an incoming SMS of its sender's conversation
     * and reported added.
     */
    static synchronized void receiveSms(Context context) {
        if (smsReceiver != null || context == null) {
            return;
        }
        smsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiver, Intent intent) {
                ConversationAPI api = COMLibApp.comLibInstance().apis().conversation();
                for (SmsMessage sms : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
                    api.addIncomingMessage(api.comLib.uri().builder(sms.getDisplayOriginatingAddress()).build(),
                            sms.getDisplayMessageBody(), null, HistoryAPI.TECH_SMS, null);
                }
            }
        };
        context.registerReceiver(smsReceiver, new IntentFilter(Telephony.Sms.Intents.SMS_DELIVER_ACTION));
    }

    /** A message from a peer arrives under the network's id (sync id) that its push announced. */
    public ChatMessage injectIncomingMessage(URI peer, String content, MediaType contentType, String syncId) {
        return addIncomingMessage(peer, content, contentType, HistoryAPI.TECH_CHAT, syncId);
    }

    /**
     * A flash message (class 0 SMS) from a peer arrives. Stands for the network: reports it to the
     * flash message subscribers; it is not stored.
     */
    public ChatMessage injectIncomingFlashMessage(URI peer, String content) {
        ChatMessage message = new ChatMessage(history().nextId(HistoryAPI.TYPE_MESSAGE), peer, content,
                new MediaType("text/plain"), true, false, ChatMessage.State.STATE_DELIVERED,
                ChatMessage.TimeoutState.TIMEOUT_STATE_IGNORE, 2, new Date());
        for (Filtered subscriber : subscribers(FLASH_MESSAGE_ADDED, peer, message.getId())) {
            ((EventMessageAddedCallback) subscriber.callback).onEventMessageAdded(message);
        }
        return message;
    }

    // ----- chatbots -----

    public EventSubscription subscribeIncomingChatbotMessageEvent(EventChatbotMessageCallback callback) {
        return subscribe(CHATBOT_INCOMING, callback, null, -1, 0);
    }

    public EventSubscription subscribeFilteredIncomingChatbotMessageEvent(EventChatbotMessageCallback callback,
            URI uri) {
        return subscribe(CHATBOT_INCOMING, callback, uri, -1, 0);
    }

    public EventSubscription subscribeChatbotMessageUpdatedEvent(EventChatbotMessageCallback callback) {
        return subscribe(CHATBOT_UPDATED, callback, null, -1, 0);
    }

    /**
     * A message from a chatbot arrives. Stands for the network: stores the text as a chat message
     * and the chatbot message that refers to it, and reports the chatbot message as incoming.
     */
    public ChatbotMessage injectIncomingChatbotMessage(URI bot, String content, MediaType contentType,
            boolean allowInteractSuggestions) {
        HistoryAPI history = history();
        Date now = new Date();
        int messageId = history.nextId(HistoryAPI.TYPE_MESSAGE);
        // The chatbot entry carries the unread state; the text entry it refers to counts as shown.
        ChatMessage text = new ChatMessage(messageId, bot, content,
                contentType == null ? new MediaType("text/plain") : contentType, true, true,
                ChatMessage.State.STATE_DELIVERED, ChatMessage.TimeoutState.TIMEOUT_STATE_IGNORE, HistoryAPI.TECH_CHAT,
                now);
        history.add(HistoryAPI.TYPE_MESSAGE, messageId, bot, false, now, text);
        int id = history.nextId(HistoryAPI.TYPE_CHATBOT_MESSAGE);
        ChatbotMessage message = new ChatbotMessage(id, bot, bot, new HistoryID(HistoryAPI.TYPE_MESSAGE, messageId),
                null, false, allowInteractSuggestions, now);
        history.add(HistoryAPI.TYPE_CHATBOT_MESSAGE, id, bot, false, now, message);
        for (Filtered subscriber : subscribers(CHATBOT_INCOMING, bot, id)) {
            ((EventChatbotMessageCallback) subscriber.callback).onEventChatbotMessage(message);
        }
        return message;
    }

    /**
     * A message to a chatbot (a reply to its suggestion, or typed text) is written: stores the
     * text as an outgoing chat message and the chatbot message that refers to it, without sending.
     */
    public ChatbotMessage createOutgoingChatbotMessage(URI bot, String content, MediaType contentType) {
        HistoryAPI history = history();
        Date now = new Date();
        int messageId = history.nextId(HistoryAPI.TYPE_MESSAGE);
        ChatMessage text = new ChatMessage(messageId, bot, content,
                contentType == null ? new MediaType("text/plain") : contentType, false, true,
                ChatMessage.State.STATE_DELIVERED, ChatMessage.TimeoutState.TIMEOUT_STATE_IGNORE, HistoryAPI.TECH_CHAT,
                now);
        history.add(HistoryAPI.TYPE_MESSAGE, messageId, bot, false, now, text);
        int id = history.nextId(HistoryAPI.TYPE_CHATBOT_MESSAGE);
        ChatbotMessage message = new ChatbotMessage(id, bot, bot, new HistoryID(HistoryAPI.TYPE_MESSAGE, messageId),
                null, true, false, now);
        history.add(HistoryAPI.TYPE_CHATBOT_MESSAGE, id, bot, false, now, message);
        return message;
    }

    /**
     * Sends a stored chatbot message. Stands for the network: the chatbot accepts it at once; the
     * message is reported to the chatbot message updated subscribers. False for no message.
     */
    public boolean sendChatbotMessage(ChatbotMessage message) {
        if (message == null) {
            return false;
        }
        for (Filtered subscriber : subscribers(CHATBOT_UPDATED, message.getPeer(), message.getId())) {
            ((EventChatbotMessageCallback) subscriber.callback).onEventChatbotMessage(message);
        }
        return true;
    }

    // ----- file transfers -----

    public EventSubscription subscribeFileTransferAddedEvent(EventFileTransferAddedCallback callback) {
        return subscribe(FILE_ADDED, callback, null, -1, 0);
    }

    public EventSubscription subscribeFilteredFileTransferAddedEvent(EventFileTransferAddedCallback callback,
            URI uri) {
        return subscribe(FILE_ADDED, callback, uri, -1, 0);
    }

    public EventSubscription subscribeFileTransferChangedEvent(EventFileTransferChangedCallback callback) {
        return subscribe(FILE_CHANGED, callback, null, -1, 0);
    }

    public EventSubscription subscribeFileTransferStateChangedEvent(EventFileTransferStateChangedCallback callback) {
        return subscribe(FILE_STATE, callback, null, -1, 0);
    }

    /** Participant states of one transfer of a group conversation. */
    public EventSubscription subscribeFilteredFileTransferParticipantStateEvent(
            EventFileTransferParticipantStateUpdatedCallback callback, URI uri, int fileTransferId) {
        return subscribe(FILE_PARTICIPANT_STATE, callback, uri, fileTransferId, 0);
    }

    /** Hands the stored file transfer with this id to the callback, or null when there is none. */
    public void getFileTransferInfo(FileCallback callback, int fileTransferId) {
        Object data = history().data(HistoryAPI.TYPE_FILE_TRANSFER, fileTransferId);
        callback.onFile(data instanceof FileTransferInfo ? (FileTransferInfo) data : null);
    }

    /**
     * Accepts an incoming file waiting to be accepted: it is received into the given store path (by
     * default {@code received/<id>-<file name>} in the file store), the transfer going through
     * connecting to transferred, or to failed when the file cannot be written.
     */
    public void acceptFile(int fileTransferId, FileStorePath path) {
        Object data = history().data(HistoryAPI.TYPE_FILE_TRANSFER, fileTransferId);
        if (data instanceof FileTransferInfo
                && ((FileTransferInfo) data).getState() == FileTransferInfo.State.FT_STATE_PENDING_ACCEPT) {
            receive((FileTransferInfo) data, path);
        }
    }

    /** Receives again an incoming file whose reception failed, into the default store path. */
    public void resumeFile(int fileTransferId) {
        Object data = history().data(HistoryAPI.TYPE_FILE_TRANSFER, fileTransferId);
        if (data instanceof FileTransferInfo) {
            FileTransferInfo.State state = ((FileTransferInfo) data).getState();
            if (state == FileTransferInfo.State.FT_STATE_FAILED
                    || state == FileTransferInfo.State.FT_STATE_PENDING_RESUME) {
                receive((FileTransferInfo) data, null);
            }
        }
    }

    /**
     * A peer offers a file. Stands for the network: stores the transfer, waiting to be accepted
     * ({@link #acceptFile}), and reports it added.
     */
    public FileTransferInfo injectIncomingFileTransfer(URI peer, String fileName, MediaType fileType, byte[] content) {
        return injectIncomingFileTransfer(peer, fileName, fileType, content, FileTransferInfo.Tech.FT_TECH_HTTP);
    }

    /** A peer's MMS brings a part (its text, a picture): stored as a transfer over MMS, received at once. */
    public FileTransferInfo injectIncomingMmsPart(URI peer, String fileName, MediaType fileType, byte[] content) {
        FileTransferInfo part = injectIncomingFileTransfer(peer, fileName, fileType, content, FileTransferInfo.Tech.FT_TECH_XMS);
        receive(part, null);
        return (FileTransferInfo) history().data(HistoryAPI.TYPE_FILE_TRANSFER, part.getId());
    }

    private FileTransferInfo injectIncomingFileTransfer(URI peer, String fileName, MediaType fileType, byte[] content,
            FileTransferInfo.Tech tech) {
        HistoryAPI history = history();
        Date now = new Date();
        int id = history.nextId(HistoryAPI.TYPE_FILE_TRANSFER);
        byte[] bytes = content == null ? new byte[0] : content.clone();
        FileTransferInfo transfer = new FileTransferInfo(id, peer, peer, true, false,
                FileTransferInfo.State.FT_STATE_PENDING_ACCEPT, tech,
                fileType == null ? new MediaType("application/octet-stream") : fileType,
                fileName == null ? "file" : fileName, bytes.length, null, null, now, null);
        pendingFiles.put(id, bytes);
        history.add(HistoryAPI.TYPE_FILE_TRANSFER, id, peer, false, now, transfer);
        fileAdded(transfer);
        fileStateChanged(transfer, 0);
        return transfer;
    }

    /**
     * Sends a file of the store (or a full path) to a peer: the outgoing transfer is stored and
     * reported added, handed to the callback, then reported sending and transferred, the peer's
     * participant state going to transferred. A missing file or an invalid peer fails it.
     */
    public void sendFile(FileCallback callback, URI peer, String filePath, MediaType fileType, String fileName) {
        HistoryAPI history = history();
        Date now = new Date();
        int id = history.nextId(HistoryAPI.TYPE_FILE_TRANSFER);
        File file = filePath == null ? null : new File(filePath.startsWith(File.separator) ? filePath
                : FileStore.fullpath(filePath));
        boolean valid = peer != null && peer.isValid() && file != null && file.isFile();
        Map<URI, FileTransferInfo.ParticipantState> participants = new LinkedHashMap<>();
        if (peer != null) {
            participants.put(peer, new FileTransferInfo.ParticipantState(FileTransferInfo.State.FT_STATE_SENDING, 0));
        }
        String name = fileName != null ? fileName : file != null ? file.getName() : "file";
        FileTransferInfo transfer = new FileTransferInfo(id, peer, null, false, true,
                valid ? FileTransferInfo.State.FT_STATE_SENDING : FileTransferInfo.State.FT_STATE_FAILED,
                FileTransferInfo.Tech.FT_TECH_HTTP,
                fileType == null ? new MediaType("application/octet-stream") : fileType, name,
                file != null && file.isFile() ? file.length() : 0, new FileStorePath(filePath == null ? "" : filePath),
                null, now, participants);
        history.add(HistoryAPI.TYPE_FILE_TRANSFER, id, peer, false, now, transfer);
        fileAdded(transfer);
        if (callback != null) {
            callback.onFile(transfer);
        }
        fileStateChanged(transfer, 0);
        if (!valid) {
            return;
        }
        participants.put(peer, new FileTransferInfo.ParticipantState(FileTransferInfo.State.FT_STATE_TRANSFERRED, 0));
        FileTransferInfo sent = HistoryAPI.transfer(transfer, FileTransferInfo.State.FT_STATE_TRANSFERRED,
                transfer.getFilePath(), participants, true);
        history.update(HistoryAPI.TYPE_FILE_TRANSFER, id, sent);
        fileStateChanged(sent, 0);
    }

    // ----- locations -----

    public EventSubscription subscribeIncomingLocationEvent(EventIncomingLocationCallback callback, int eventId) {
        return subscribe(LOCATION_INCOMING, callback, null, -1, eventId);
    }

    public EventSubscription subscribeIncomingLocationEventByURI(EventIncomingLocationCallback callback, int eventId,
            URI uri) {
        return subscribe(LOCATION_INCOMING, callback, uri, -1, eventId);
    }

    public EventSubscription subscribeLocationStateChangedEvent(EventLocationStateChangedCallback callback,
            int eventId) {
        return subscribe(LOCATION_STATE, callback, null, -1, eventId);
    }

    public EventSubscription subscribeLocationStateChangedEventByURI(EventLocationStateChangedCallback callback,
            int eventId, URI uri) {
        return subscribe(LOCATION_STATE, callback, uri, -1, eventId);
    }

    /** Participant states of one location of the conversation with uri. */
    public EventSubscription subscribeFilteredLocationParticipantStateEvent(
            EventLocationParticipantStateUpdatedCallback callback, int eventId, URI uri, int locationId) {
        return subscribe(LOCATION_PARTICIPANT_STATE, callback, uri, locationId, eventId);
    }

    /**
     * Sends the position of a location (the sender's own position unless its type says otherwise):
     * the stored location is handed to the callback, then reported sent (transferred) and delivered
     * (the peer's participant state). An invalid peer fails it.
     */
    public void sendLocation(LocationCallback callback, URI peer, Location location) {
        Location.LocationType type = location.getLocationType() == Location.LocationType.LOC_UNKNOWN
                ? Location.LocationType.LOC_OWN_LOCATION : location.getLocationType();
        send(callback, peer, location.getLatitude(), location.getLongitude(), location.getPrecision(),
                location.getAddress(), type, location.getLocationLabel());
    }

    /** Sends a place: as {@link #sendLocation}, with the place's name as the location's label. */
    public void sendPlace(LocationCallback callback, URI peer, Place place) {
        send(callback, peer, place.getLatitude(), place.getLongitude(), place.getPrecision(), place.getAddress(),
                Location.LocationType.LOC_PLACE, place.getName());
    }

    /**
     * A peer shares a location (a place when it has a label, otherwise the peer's position). Stands
     * for the network: stores it and reports it incoming, received (its state) and added.
     */
    public Location injectIncomingLocation(URI peer, double latitude, double longitude, float precision,
            String label, String address) {
        HistoryAPI history = history();
        Date now = new Date();
        int id = history.nextId(HistoryAPI.TYPE_LOCATION);
        String body = HistoryAPI.locationBody(label, latitude, longitude, precision, now);
        FileTransferInfo transfer = new FileTransferInfo(id, peer, peer, true, false,
                FileTransferInfo.State.FT_STATE_TRANSFERRED, FileTransferInfo.Tech.FT_TECH_HTTP,
                HistoryAPI.LOCATION_TYPE, "location.xml", body.getBytes(StandardCharsets.UTF_8).length, null, null, now,
                null);
        Location location = new Location(transfer, latitude, longitude, precision, address,
                label == null ? Location.LocationType.LOC_OWN_LOCATION : Location.LocationType.LOC_PLACE, label);
        history.add(HistoryAPI.TYPE_LOCATION, id, peer, false, now, location);
        for (Filtered subscriber : subscribers(LOCATION_INCOMING, peer, id)) {
            ((EventIncomingLocationCallback) subscriber.callback).onEventIncomingLocation(subscriber.eventId,
                    location, 0);
        }
        for (Filtered subscriber : subscribers(LOCATION_STATE, peer, id)) {
            ((EventLocationStateChangedCallback) subscriber.callback).onEventLocationStateChanged(subscriber.eventId,
                    location);
        }
        fileAdded(location);
        return location;
    }

    // ----- engine -----

    private void send(LocationCallback callback, URI peer, double latitude, double longitude, float precision,
            String address, Location.LocationType type, String label) {
        HistoryAPI history = history();
        Date now = new Date();
        int id = history.nextId(HistoryAPI.TYPE_LOCATION);
        boolean valid = peer != null && peer.isValid();
        String body = HistoryAPI.locationBody(label, latitude, longitude, precision, now);
        Map<URI, FileTransferInfo.ParticipantState> participants = new LinkedHashMap<>();
        if (valid) {
            participants.put(peer, new FileTransferInfo.ParticipantState(FileTransferInfo.State.FT_STATE_SENDING, 0));
        }
        FileTransferInfo transfer = new FileTransferInfo(id, peer, null, false, true,
                valid ? FileTransferInfo.State.FT_STATE_SENDING : FileTransferInfo.State.FT_STATE_FAILED,
                FileTransferInfo.Tech.FT_TECH_HTTP, HistoryAPI.LOCATION_TYPE, "location.xml",
                body.getBytes(StandardCharsets.UTF_8).length, null, null, now, participants);
        Location location = new Location(transfer, latitude, longitude, precision, address, type, label);
        history.add(HistoryAPI.TYPE_LOCATION, id, peer, false, now, location);
        callback.onLocation(location);
        if (!valid) {
            return;
        }
        // Sent: the transfer completes.
        FileTransferInfo.ParticipantState delivered =
                new FileTransferInfo.ParticipantState(FileTransferInfo.State.FT_STATE_TRANSFERRED, 0);
        participants.put(peer, delivered);
        history.update(HistoryAPI.TYPE_LOCATION, id, HistoryAPI.transfer(location,
                FileTransferInfo.State.FT_STATE_TRANSFERRED, location.getFilePath(), participants, true));
        // Delivered: the peer's delivery report.
        for (Filtered subscriber : subscribers(LOCATION_PARTICIPANT_STATE, peer, id)) {
            ((EventLocationParticipantStateUpdatedCallback) subscriber.callback)
                    .onEventLocationParticipantStateUpdated(subscriber.eventId, peer, id, peer, delivered);
        }
    }

    /** Writes an incoming file's content to the store, reporting connecting, then transferred or failed. */
    private void receive(FileTransferInfo transfer, FileStorePath path) {
        byte[] content = pendingFiles.get(transfer.getId());
        if (content == null || !transfer.isIncoming()) {
            return;
        }
        FileStorePath target = path != null && !path.getPath().isEmpty() ? path
                : new FileStorePath("received" + File.separator + transfer.getId() + "-" + transfer.getFileName());
        transfer = setFileState(transfer, FileTransferInfo.State.FT_STATE_CONNECTING, transfer.getFilePath(), 0);
        if (write(FileStore.fullpath(target), content)) {
            pendingFiles.remove(transfer.getId());
            setFileState(transfer, FileTransferInfo.State.FT_STATE_TRANSFERRED, target, 0);
        } else {
            setFileState(transfer, FileTransferInfo.State.FT_STATE_FAILED, transfer.getFilePath(), 0);
        }
    }

    private FileTransferInfo setFileState(FileTransferInfo transfer, FileTransferInfo.State state,
            FileStorePath path, int reason) {
        FileTransferInfo changed = HistoryAPI.transfer(transfer, state, path, transfer.getParticipantsStates(),
                transfer.isDisplayed());
        history().update(HistoryAPI.TYPE_FILE_TRANSFER, transfer.getId(), changed);
        fileStateChanged(changed, reason);
        return changed;
    }

    private void fileAdded(FileTransferInfo transfer) {
        for (Filtered subscriber : subscribers(FILE_ADDED, transfer.getPeer(), transfer.getId())) {
            ((EventFileTransferAddedCallback) subscriber.callback).onEventFileTransferAdded(transfer);
        }
    }

    private void fileStateChanged(FileTransferInfo transfer, int reason) {
        for (Filtered subscriber : subscribers(FILE_STATE, transfer.getPeer(), transfer.getId())) {
            ((EventFileTransferStateChangedCallback) subscriber.callback).onEventFileTransferStateChanged(
                    transfer.getPeer(), transfer.getId(), transfer.getState(), reason);
        }
        comLib.apis().genericFileTransfer().stateChanged(transfer);
    }

    /** Reports the stored items that changed (new states, marked displayed) to this API's subscribers. */
    private void onHistoryChanged(List<HistoryEntry> added, List<HistoryEntry> updated, List<HistoryID> deleted) {
        for (HistoryEntry entry : updated) {
            Object data = ((HistoryEntryData) entry).getData();
            if (data instanceof ChatMessage && !(data instanceof GroupChatMessage)) {
                ChatMessage message = (ChatMessage) data;
                for (Filtered subscriber : subscribers(MESSAGE_UPDATED, message.getPeer(), message.getId())) {
                    ((EventMessageUpdatedCallback) subscriber.callback).onEventMessageUpdated(message);
                }
            } else if (data instanceof ChatbotMessage) {
                ChatbotMessage message = (ChatbotMessage) data;
                for (Filtered subscriber : subscribers(CHATBOT_UPDATED, message.getPeer(), message.getId())) {
                    ((EventChatbotMessageCallback) subscriber.callback).onEventChatbotMessage(message);
                }
            } else if (data instanceof Location && !entry.isGC()) {
                Location location = (Location) data;
                for (Filtered subscriber : subscribers(LOCATION_STATE, location.getPeer(), location.getId())) {
                    ((EventLocationStateChangedCallback) subscriber.callback)
                            .onEventLocationStateChanged(subscriber.eventId, location);
                }
            } else if (data instanceof FileTransferInfo && !(data instanceof Location)) {
                FileTransferInfo transfer = (FileTransferInfo) data;
                for (Filtered subscriber : subscribers(FILE_CHANGED, transfer.getPeer(), transfer.getId())) {
                    ((EventFileTransferChangedCallback) subscriber.callback).onEventFileTransferChanged(transfer);
                }
            }
        }
    }

    private static boolean write(String path, byte[] content) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private EventSubscription subscribe(String event, Object callback, URI uri, int itemId, int eventId) {
        return comLib.subscribe(event, new Filtered(callback, uri, itemId, eventId));
    }

    private List<Filtered> subscribers(String event, URI uri, int itemId) {
        return HistoryAPI.subscribers(comLib, event, uri, itemId);
    }

    private HistoryAPI history() {
        return comLib.core().apis().history();
    }
}
