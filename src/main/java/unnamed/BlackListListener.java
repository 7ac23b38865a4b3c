package unnamed;

import com.dortatra.wcl.URI;

import java.util.List;

/**
 * Told by {@link BlackListManagerImpl} when peers are blocked or unblocked, on a background
 * thread. Both forms are called for each change; a listener overrides the one it uses.
 */
public interface BlackListListener {
    /** The peers whose blocked state changed. */
    default void onBlackListChanged(List<URI> uris) {
    }

    /** One peer's new blocked state. */
    default void onBlockedStateChanged(URI uri, boolean blocked) {
    }
}
