package com.ixvano.android.msg.utils;

import android.util.Pair;

import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.PresenceData;
import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.ContactChange;
import unnamed.DialogBundle;
import unnamed.MessageEvent;

/**
 * Passes the events of the open chats to the chat screens that subscribed ({@link #subscribe}):
 * messages sent and received, participants, contacts and presence changes, typing, the SMS/MMS
 * state of the input, transfer progress and the dialogs the chat's controllers ask for.
 * {@link #getListeners} gives the subscribed screens to the senders of the events.
 */
public final class ChatEventsNotifier {

    /** A chat screen told of the chat events; each form does nothing unless overridden. */
    public interface Listener {
        default void onIncomingMessage(MessageEvent event) {
        }

        default void onOutgoingMessage(MessageEvent event) {
        }

        default void onPresenceUpdated(Map<URI, Pair<PresenceData, PresenceData>> updatedPresenceMap) {
        }

        default void onParticipantsChanged(HashSet list) {
        }

        default void onContactUpdated(URI uri, boolean success) {
        }

        default void onAliasChanged(URI uri) {
        }

        default void onContactsChanged(ContactChange change) {
        }

        default void onTimerTick(long millisUntilTerminated) {
        }

        default void onDialogBundle(DialogBundle dialogBundle) {
        }

        default void onDialogRequested(DialogBundle dialogBundle) {
        }

        default void onSwitchSmsServiceLost(DialogBundle dialogBundle) {
        }

        default void onProgress(long offset, long total) {
        }

        default void onBytesProgress(long offset, long total) {
        }

        default void onTypingStopped() {
        }

        default void onMmsTechStatusChanged(boolean isMmsUsed) {
        }

        default void updateLocationState(Location location) {
        }

        default void onChatbotMessageReceived(ChatbotMessage message) {
        }

        default void onCapabilitiesChanged(URI uri, boolean available) {
        }
    }

    private static final CopyOnWriteArrayList<Listener> LISTENERS = new CopyOnWriteArrayList<>();

    private ChatEventsNotifier() {
    }

    /** Tells {@code listener} of the chat events from now on. */
    public static void subscribe(Listener listener) {
        if (listener != null) {
            LISTENERS.addIfAbsent(listener);
        }
    }

    /** Stops telling {@code listener}. */
    public static void unsubscribe(Listener listener) {
        LISTENERS.remove(listener);
    }

    /** The subscribed screens, in the order they subscribed. */
    public static List<Listener> getListeners() {
        return new ArrayList<>(LISTENERS);
    }
}
