package unnamed;

import com.dortatra.wcl.URI;

import java.util.Set;

/**
 * Told by {@link BlackListState} when peers are marked as junk or not junk, and when the state of
 * the junk service changes, on a background thread. {@link #onConversationsChanged} is the entry
 * point; by default it passes the change on to the other two forms, so a listener overrides the
 * form it uses.
 */
public interface JunkListener {
    /** The peers whose junk mark changed, and their new mark. */
    default void onConversationsChanged(Set<URI> uris, boolean junk) {
        onBlackListUpdated(uris, junk);
        onJunkPeersChanged(uris, junk);
    }

    default void onBlackListUpdated(Set<URI> uris, boolean junk) {
    }

    default void onJunkPeersChanged(Set<URI> uris, boolean junk) {
    }

    /** The junk service's new state (see {@link BlackListState#updateState}). */
    default void onJunkMessagesContentProviderStateChanged(int state) {
    }
}
