package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.HistoryID;

/** A broadcast screen, told when the recipients of one of its entries were updated. */
public interface BroadcastParticipantsListener extends ChatEventListener {

    /** The recipients of the entry {@code historyID} were updated. */
    void onBroadcastParticipantsChanged(@NonNull HistoryID historyID);

    @Override
    default void onParticipantsStateUpdated(HistoryID id) {
        onBroadcastParticipantsChanged(id);
    }
}
