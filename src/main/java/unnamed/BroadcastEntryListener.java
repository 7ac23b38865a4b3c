package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.HistoryID;

/**
 * A broadcast screen, told when the recipients' states of one of its entries changed. It is the
 * listener of its {@link BroadcastParticipantsStatesCache}, which tells it as a
 * {@link ChatEventListener}.
 */
public interface BroadcastEntryListener extends ChatEventListener {

    /** The recipients' states of the entry {@code historyID} changed. */
    void onBroadcastEntryParticipantsStatesChanged(@NonNull HistoryID historyID);

    @Override
    default void onParticipantsStateChanged(HistoryID id) {
        onBroadcastEntryParticipantsStatesChanged(id);
    }
}
