package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryID;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Loads, for a message being shown, the parts of its body and the history entries of its files
 * (see {@link HistoryUpdateTask}).
 */
public final class MessageHistoryLoader {

    private static final String TAG = "MessageHistoryLoader";

    /** The parts of the message's body, in the order added. */
    @NonNull
    public final List<MessageBodyPart> bodyParts = new CopyOnWriteArrayList<>();

    /** Adds {@code part} to the parts of the message's body. */
    public void addBodyPart(@NonNull MessageBodyPart part) {
        bodyParts.add(part);
    }

    /**
     * Loads the history entry {@code id} (saved at {@code timestamp}) and hands it to
     * {@code callback}; when the history does not hold it, the callback hears null only if
     * {@code reportMissing}.
     */
    public void loadEntry(@NonNull HistoryID id, @Nullable Date timestamp, @NonNull HistoryCallback callback,
            boolean reportMissing) {
        HistoryService.getHistoryApi().loadEntriesIds(entries -> {
            HistoryEntry entry = entries == null || entries.isEmpty() ? null : entries.get(0);
            if (entry == null) {
                AppLog.warn(TAG, "loadEntry", "Entry not found: id=" + id + " | timestamp=" + timestamp);
                if (!reportMissing) {
                    return;
                }
            }
            callback.onHistoryEntryLoaded(id, entry);
        }, Collections.singletonList(id));
    }
}
