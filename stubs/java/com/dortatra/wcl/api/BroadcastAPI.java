// Stand-in for the COMLib SDK (not served by any registry): broadcast lists: one item sent to several participants.
package com.dortatra.wcl.api;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.Place;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.HistoryAPI.Filtered;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Broadcasts of an account. A broadcast list is a group conversation of its own (a group chat entry
 * of type broadcast, URI {@code sip:bc-<n>@conference.comlib}); what is sent to it is stored once,
 * with a delivery state per participant. Sending stores the item, then reports it sent and then
 * delivered to each participant. Callbacks run on the calling thread.
 */
public class BroadcastAPI {
    public interface EventEntryRevocationStateChangedCallback {
        void onEntryRevocationStateChanged(URI broadcastUri, int entryId, URI participant, boolean revoked);
    }

    public interface EventFileParticipantStateUpdatedCallback {
        void onEventFileParticipantStateUpdated(int fileTransferId, URI participant,
                FileTransferInfo.ParticipantState state);
    }

    public interface EventLocationParticipantStateUpdatedCallback {
        void onEventLocationParticipantStateUpdated(int locationId, URI participant,
                FileTransferInfo.ParticipantState state);
    }

    public interface EventLocationUpdatedCallback {
        void onEventLocationUpdated(Location location);
    }

    public interface EventMessageParticipantStateUpdatedCallback {
        void onEventMessageParticipantStateUpdated(int messageId, URI participant,
                GroupChatMessage.ParticipantState state);
    }

    public interface FileCallback {
        void onFile(FileTransferInfo fileTransfer);
    }

    public interface LoadEntriesListCallback {
        void onEntriesList(EntriesList entriesList);
    }

    public interface LocationCallback {
        void onLocation(Location location);
    }

    public interface MessageCallback {
        void onMessage(GroupChatMessage message);
    }

    /** The entries of a broadcast list. */
    public static class EntriesList {
    }

    private static final String GROUP_CHAT_HOST = "conference.comlib";
    private static final String LOCATION_UPDATED = "broadcast.locationUpdated";
    private static final String MESSAGE_REVOCATION = "broadcast.messageRevocation";
    private static final String FILE_REVOCATION = "broadcast.fileRevocation";
    private static final String LOCATION_REVOCATION = "broadcast.locationRevocation";
    private static final String FILE_PARTICIPANT_STATE = "broadcast.fileParticipantState";
    private static final String LOCATION_PARTICIPANT_STATE = "broadcast.locationParticipantState";
    private static final String MESSAGE_PARTICIPANT_STATE = "broadcast.messageParticipantState";

    private final COMLib comLib;

    public BroadcastAPI(COMLib comLib) {
        this.comLib = comLib;
        history().subscribeEventEntriesChanged(this::onHistoryChanged);
    }

    /** Sends a location to participants through a new broadcast list. */
    public void sendLocation(LocationCallback callback, Set<URI> participants, Location location) {
        sendLocation(callback, newBroadcast(participants), participants, location);
    }

    /**
     * Sends the position of a location (the sender's own position unless its type says otherwise)
     * to the participants of a broadcast list: the stored location is handed to the callback, then
     * reported sent and delivered to each participant.
     */
    public void sendLocation(LocationCallback callback, URI broadcastUri, Set<URI> participants, Location location) {
        Location.LocationType type = location.getLocationType() == Location.LocationType.LOC_UNKNOWN
                ? Location.LocationType.LOC_OWN_LOCATION : location.getLocationType();
        send(callback, broadcastUri, participants, location.getLatitude(), location.getLongitude(),
                location.getPrecision(), location.getAddress(), type, location.getLocationLabel());
    }

    /** Sends a place to participants through a new broadcast list. */
    public void sendPlace(LocationCallback callback, Set<URI> participants, Place place) {
        sendPlace(callback, newBroadcast(participants), participants, place);
    }

    /** Sends a place: as {@link #sendLocation}, with the place's name as the location's label. */
    public void sendPlace(LocationCallback callback, URI broadcastUri, Set<URI> participants, Place place) {
        send(callback, broadcastUri, participants, place.getLatitude(), place.getLongitude(), place.getPrecision(),
                place.getAddress(), Location.LocationType.LOC_PLACE, place.getName());
    }

    /**
     * Sends a text to the participants of a broadcast list: it is stored once, delivered to each
     * participant (one state per participant), handed to the callback, and each delivery is
     * reported. It fails for no list, no participants or an empty content.
     */
    public void sendMessage(MessageCallback callback, URI broadcastUri, Set<URI> participants, String content,
            MediaType contentType) {
        HistoryAPI history = history();
        Date now = new Date();
        int id = history.nextId(HistoryAPI.TYPE_MESSAGE);
        GroupChatMessage.ParticipantState delivered = new GroupChatMessage.ParticipantState(ChatMessage.State.STATE_DELIVERED, 0);
        Map<URI, GroupChatMessage.ParticipantState> states = new LinkedHashMap<>();
        if (participants != null) {
            for (URI participant : participants) {
                states.put(participant, delivered);
            }
        }
        boolean valid = broadcastUri != null && broadcastUri.isValid() && !states.isEmpty() && content != null
                && !content.isEmpty();
        GroupChatMessage message = new GroupChatMessage(id, broadcastUri, null, content,
                contentType == null ? new MediaType("text/plain") : contentType, false, true,
                valid ? ChatMessage.State.STATE_DELIVERED : ChatMessage.State.STATE_FAILED,
                ChatMessage.TimeoutState.TIMEOUT_STATE_IGNORE, HistoryAPI.TECH_CHAT, now, valid ? states : null, null);
        history.add(HistoryAPI.TYPE_MESSAGE, id, broadcastUri, true, now, message);
        callback.onMessage(message);
        for (URI participant : valid ? states.keySet() : new ArrayList<URI>()) {
            for (Filtered subscriber : HistoryAPI.subscribers(comLib, MESSAGE_PARTICIPANT_STATE, broadcastUri, id)) {
                ((EventMessageParticipantStateUpdatedCallback) subscriber.callback)
                        .onEventMessageParticipantStateUpdated(id, participant, delivered);
            }
        }
    }

    /**
     * A message of a broadcast list did not get to a participant. Stands for the network: that
     * participant's state becomes failed, which is reported, and so is the message becoming
     * revocable for the participant.
     */
    public void injectMessageUndelivered(URI broadcastUri, int messageId, URI participant) {
        HistoryAPI history = history();
        Object data = history.data(HistoryAPI.TYPE_MESSAGE, messageId);
        if (!(data instanceof GroupChatMessage)) {
            return;
        }
        GroupChatMessage m = (GroupChatMessage) data;
        GroupChatMessage.ParticipantState failed = new GroupChatMessage.ParticipantState(ChatMessage.State.STATE_FAILED, 0);
        Map<URI, GroupChatMessage.ParticipantState> states = new LinkedHashMap<>(m.getParticipantsStates());
        states.put(participant, failed);
        history.update(HistoryAPI.TYPE_MESSAGE, messageId, new GroupChatMessage(m.getId(), m.getPeer(), m.getFrom(),
                m.getContent(), m.getContenttype(), m.getIncoming(), m.getDisplayed(), m.getState(), m.getTimeoutState(),
                m.getTech(), m.getTimestamp(), states, m.getTaggedParticipants()));
        for (Filtered subscriber : HistoryAPI.subscribers(comLib, MESSAGE_PARTICIPANT_STATE, broadcastUri, messageId)) {
            ((EventMessageParticipantStateUpdatedCallback) subscriber.callback)
                    .onEventMessageParticipantStateUpdated(messageId, participant, failed);
        }
        for (Filtered subscriber : HistoryAPI.subscribers(comLib, MESSAGE_REVOCATION, broadcastUri, messageId)) {
            ((EventEntryRevocationStateChangedCallback) subscriber.callback)
                    .onEntryRevocationStateChanged(broadcastUri, messageId, participant, true);
        }
    }

    /** Hands the stored location with this id to the callback, or null when there is none. */
    public void loadLocation(LocationCallback callback, int locationId) {
        Object data = history().data(HistoryAPI.TYPE_LOCATION, locationId);
        callback.onLocation(data instanceof Location ? (Location) data : null);
    }

    public EventSubscription subscribeEventLocationUpdated(EventLocationUpdatedCallback callback) {
        return subscribe(LOCATION_UPDATED, callback, null, -1);
    }

    public EventSubscription subscribeFilteredEventLocationUpdated(EventLocationUpdatedCallback callback, URI uri) {
        return subscribe(LOCATION_UPDATED, callback, uri, -1);
    }

    public EventSubscription subscribeEventMessageRevocationStateChanged(
            EventEntryRevocationStateChangedCallback callback) {
        return subscribe(MESSAGE_REVOCATION, callback, null, -1);
    }

    public EventSubscription subscribeEventFileRevocationStateChanged(
            EventEntryRevocationStateChangedCallback callback) {
        return subscribe(FILE_REVOCATION, callback, null, -1);
    }

    public EventSubscription subscribeEventLocationRevocationStateChanged(
            EventEntryRevocationStateChangedCallback callback) {
        return subscribe(LOCATION_REVOCATION, callback, null, -1);
    }

    public EventSubscription subscribeFilteredEventFileParticipantStateUpdated(
            EventFileParticipantStateUpdatedCallback callback, int fileTransferId) {
        return subscribe(FILE_PARTICIPANT_STATE, callback, null, fileTransferId);
    }

    public EventSubscription subscribeFilteredEventLocationParticipantStateUpdated(
            EventLocationParticipantStateUpdatedCallback callback, int locationId) {
        return subscribe(LOCATION_PARTICIPANT_STATE, callback, null, locationId);
    }

    public EventSubscription subscribeFilteredEventMessageParticipantStateUpdated(
            EventMessageParticipantStateUpdatedCallback callback, int messageId) {
        return subscribe(MESSAGE_PARTICIPANT_STATE, callback, null, messageId);
    }

    // ----- engine -----

    /** Makes and stores a broadcast list of the participants. */
    private URI newBroadcast(Set<URI> participants) {
        HistoryAPI history = history();
        int id = history.nextId(HistoryAPI.TYPE_GROUP_CHAT);
        URI uri = comLib.uri().builder("sip:bc-" + id + "@" + GROUP_CHAT_HOST).build();
        GroupChatInfo info = new GroupChatInfo(uri, GroupChatInfo.GroupChatType.GC_TYPE_BROADCAST, "",
                participants == null ? null : new ArrayList<>(participants), null);
        history.add(HistoryAPI.TYPE_GROUP_CHAT, id, uri, true, new Date(), info);
        return uri;
    }

    private void send(LocationCallback callback, URI broadcastUri, Set<URI> participants, double latitude,
            double longitude, float precision, String address, Location.LocationType type, String label) {
        HistoryAPI history = history();
        Date now = new Date();
        int id = history.nextId(HistoryAPI.TYPE_LOCATION);
        String body = HistoryAPI.locationBody(label, latitude, longitude, precision, now);
        Map<URI, FileTransferInfo.ParticipantState> states = new LinkedHashMap<>();
        if (participants != null) {
            for (URI participant : participants) {
                states.put(participant,
                        new FileTransferInfo.ParticipantState(FileTransferInfo.State.FT_STATE_SENDING, 0));
            }
        }
        boolean valid = broadcastUri != null && broadcastUri.isValid() && !states.isEmpty();
        FileTransferInfo transfer = new FileTransferInfo(id, broadcastUri, null, false, true,
                valid ? FileTransferInfo.State.FT_STATE_SENDING : FileTransferInfo.State.FT_STATE_FAILED,
                FileTransferInfo.Tech.FT_TECH_HTTP, HistoryAPI.LOCATION_TYPE, "location.xml",
                body.getBytes(StandardCharsets.UTF_8).length, null, null, now, states);
        Location location = new Location(transfer, latitude, longitude, precision, address, type, label);
        history.add(HistoryAPI.TYPE_LOCATION, id, broadcastUri, true, now, location);
        callback.onLocation(location);
        if (!valid) {
            return;
        }
        // Sent: the transfer completes.
        location = (Location) HistoryAPI.transfer(location, FileTransferInfo.State.FT_STATE_TRANSFERRED,
                location.getFilePath(), states, true);
        history.update(HistoryAPI.TYPE_LOCATION, id, location);
        // Delivered: one delivery report per participant.
        FileTransferInfo.ParticipantState delivered =
                new FileTransferInfo.ParticipantState(FileTransferInfo.State.FT_STATE_TRANSFERRED, 0);
        for (URI participant : new ArrayList<>(states.keySet())) {
            states.put(participant, delivered);
            location = (Location) HistoryAPI.transfer(location, location.getState(), location.getFilePath(), states,
                    true);
            history.update(HistoryAPI.TYPE_LOCATION, id, location);
            for (Filtered subscriber
                    : HistoryAPI.subscribers(comLib, LOCATION_PARTICIPANT_STATE, broadcastUri, id)) {
                ((EventLocationParticipantStateUpdatedCallback) subscriber.callback)
                        .onEventLocationParticipantStateUpdated(id, participant, delivered);
            }
        }
    }

    /** Reports the changes of locations sent to broadcast lists. */
    private void onHistoryChanged(List<HistoryEntry> added, List<HistoryEntry> updated, List<HistoryID> deleted) {
        for (HistoryEntry entry : updated) {
            Object data = ((HistoryEntryData) entry).getData();
            if (data instanceof Location && entry.isGC()) {
                Location location = (Location) data;
                for (Filtered subscriber
                        : HistoryAPI.subscribers(comLib, LOCATION_UPDATED, location.getPeer(), location.getId())) {
                    ((EventLocationUpdatedCallback) subscriber.callback).onEventLocationUpdated(location);
                }
            }
        }
    }

    private EventSubscription subscribe(String event, Object callback, URI uri, int itemId) {
        return comLib.subscribe(event, new Filtered(callback, uri, itemId, 0));
    }

    private HistoryAPI history() {
        return comLib.core().apis().history();
    }
}
