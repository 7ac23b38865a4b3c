package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.URI;

import java.util.Map;

/** Receives the changes of group conversations: info, photo, removal. */
public interface ChatEventListener {

    /** The info (subject, members, state) of the group changed. */
    default void onGroupChatChanged(@NonNull URI uri, boolean changed) {
    }

    /** The photo of the group changed. */
    default void onGroupChatPhotoChanged(@NonNull URI uri) {
    }

    /** The group was removed, for the given reason. */
    default void onGroupChatRemoved(@NonNull URI uri, int reason) {
    }

    /** A message of the conversation changed (its state, its timeout). */
    default void onMessageUpdatedEvent(@NonNull MessageEvent event) {
    }

    /** A message of the conversation timed out waiting for its delivery. */
    default void onMessageTimeout(@NonNull MessageEvent event) {
    }

    /** A chat message was added to the conversation. */
    default void onAddChatMessage(ChatMessageEvent event) {
    }

    /** A chat message of the conversation was updated. */
    default void onUpdateChatMessage(ChatMessageEvent event) {
    }

    /** A message was added to the conversation (group MMS). */
    default void onChatMessageAdded(PendingChatMessage message) {
    }

    /** A message of the conversation was updated (group MMS). */
    default void onChatMessageUpdated(PendingChatMessage message) {
    }

    /** The state of a location share of the conversation changed. */
    default void onLocationStateChanged(com.dortatra.wcl.Location location) {
    }

    /** A location share of the conversation was updated. */
    default void onLocationUpdated(com.dortatra.wcl.Location location) {
    }

    /** The info of the group of the conversation changed. */
    default void onGroupChatInfoUpdated(CallGroup group) {
    }

    /** The group of the conversation changed. */
    default void onGroupChatUpdated(CallGroup group) {
    }

    /** The group of the conversation was removed. */
    default void onGroupChatRemoved() {
    }

    /** The photo of the group of the conversation changed. */
    default void onGroupPhotoChanged(URI uri) {
    }

    /** The contact of the group of the conversation was refreshed. */
    default void onGroupInfoRefresh(Contact contact) {
    }

    /** A contact of the conversation was refreshed. */
    default void onSomethingRefresh(Contact contact) {
    }

    /** A participant left the group of the conversation. */
    default void onParticipantRemoved(CallGroupMember participant) {
    }

    /** A participant of the group of the conversation changed. */
    default void onParticipantUpdated(CallGroupMember participant) {
    }

    /** The delivery states of the participants for the entry [id] changed. */
    default void onParticipantsStateChanged(com.dortatra.wcl.HistoryID id) {
    }

    /** The delivery states of the participants for the entry [id] were updated. */
    default void onParticipantsStateUpdated(com.dortatra.wcl.HistoryID id) {
    }

    /** The peer [uri] of the conversation was updated. */
    default void onUriUpdated(URI uri) {
    }

    /** The peer [uri] left the conversation. */
    default void onUriRemoved(URI uri) {
    }

    /** The peer of the conversation changed from [oldUri]. */
    default void onUriChanged(URI oldUri) {
    }

    /** The contact of [uri] changed. */
    default void onContactUpdated(URI uri, boolean changed) {
    }

    /** The availability of [contact] in the call [callId] changed. */
    default void onStatusChanged(String callId, String contact, boolean available) {
    }

    /** Several entries of the conversation were updated at once. */
    default void onBulkUpdate(String first, String second, boolean changed) {
    }

    /** A timer of the conversation ran out for the action [actionType]. */
    default void onTimeout(long actionType) {
    }

    /** A tick of the conversation's timer, [tick] milliseconds left. */
    default void onTick(long tick) {
    }

    /** A dialog of the conversation is to be shown with [bundle]. */
    default void onDialogShow(DialogBundle bundle) {
    }

    /** Data of a dialog of the conversation arrived. */
    default void onDialogData(DialogBundle bundle) {
    }

    /** Presence of some peers changed: each address maps to its (old, new) presence. */
    default void onPresenceDataUpdated(@NonNull java.util.Map<URI, android.util.Pair<com.dortatra.wcl.PresenceData, com.dortatra.wcl.PresenceData>> map) {
    }

    /** An event of the conversation arrived, its fields by name. */
    default void onEvent(Map event) {
    }
}
