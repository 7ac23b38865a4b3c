package unnamed;

import com.dortatra.wcl.URI;

/**
 * Told of the changes the contacts synchronisation makes: a conversation put on or off the black
 * list, and the synchronisation becoming idle.
 */
public interface ContactsSyncListener extends BlackListListener {

    default void onBlacklistConversationChanged(URI uri, boolean isBlackListed) {
    }

    /** The synchronisation has nothing more to do for now. */
    default void onIdle() {
    }
}
