package unnamed;

import androidx.annotation.Nullable;

import com.dortatra.wcl.PresenceData;
import com.dortatra.wcl.URI;

/** Where presence comes from: follows addresses for {@link PresenceListener}s and knows their last presence. */
public interface PresenceSource {

    /** Follows {@code uri} and tells {@code listener} of the presence changes. */
    void addListener(URI uri, PresenceListener listener);

    /** Stops telling {@code listener}. */
    void removeListener(PresenceListener listener);

    /** The last presence known of {@code uri}, or null. */
    @Nullable
    PresenceData getPresenceData(URI uri);
}
