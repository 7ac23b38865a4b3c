package unnamed;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.dortatra.wcl.PresenceData;
import com.dortatra.wcl.URI;

import java.util.Map;

/**
 * Told when the presence (mood, picture, location, availability) of contacts changed: for each
 * address, the old and the new presence. Screens take the change under the name they use; the
 * ones they do not use do nothing.
 */
public interface PresenceListener {

    default void onPresenceChanged(@NonNull Map<URI, Pair<PresenceData, PresenceData>> changes) {
    }

    default void onPresencesChanged(@NonNull Map<URI, Pair<PresenceData, PresenceData>> presences) {
    }
}
