package unnamed;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.dortatra.wcl.PresenceData;
import com.dortatra.wcl.URI;

import java.util.Map;

/**
 * A screen showing the data of one contact: told when the contact, its presence or its
 * capabilities changed. Each screen takes the changes it shows.
 */
public interface ContactDataListener {

    default void onContactChanged(long contactId) {
    }

    /** The presence of the contact changed (its id, and the time of the change). */
    default void onPresenceChanged(long contactId, long timestamp) {
    }

    /** The capabilities of the contact were resolved (its id, and the time). */
    default void onCapabilityResolved(long contactId, long timestamp) {
    }

    /** The presence of the contact's addresses changed: old and new presence by address. */
    default void onPresenceUpdated(@NonNull Map<URI, Pair<PresenceData, PresenceData>> contactMap) {
    }

    /** Same as {@link #onPresenceUpdated}, under the name the chat details take it by. */
    default void onPresenceMapChanged(@NonNull Map<URI, Pair<PresenceData, PresenceData>> presenceInfoMap) {
    }
}
