package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.HistoryID;

import java.util.Date;

/**
 * Receives the results of message revokes ({@link RevokeManagerImpl}): a revoked message is
 * shown with new text, or deleted.
 */
public interface RevokeListener {

    /** The entry changed what it shows, at the given date. */
    default void onHistoryEntryUpdated(@NonNull HistoryID id, @NonNull Date date, @NonNull DisplayedData data, boolean flag) {
    }

    /** The entry with this id was deleted. */
    default void onHistoryEntryDeleted(long id) {
    }
}
