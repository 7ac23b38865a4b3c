package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryID;

/**
 * Told the history entry that a {@link MessageHistoryLoader} loaded.
 */
public interface HistoryCallback {

    /** The entry {@code id} was loaded: {@code entry}, or null when the history does not hold it. */
    void onHistoryEntryLoaded(@NonNull HistoryID id, @Nullable HistoryEntry entry);
}
