package unnamed;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.PresenceData;
import com.dortatra.wcl.URI;

import java.util.Map;

/**
 * A screen showing contacts that a {@link ContactsController} keeps up to date: told when a
 * shown contact changed (or was removed), when contact pictures changed, when presence changed
 * and when everything is to be shown again. Each screen takes the changes it shows.
 */
public interface TabLifecycleListener {

    /** The tracked contact was read again (null when it is no longer in the address book). */
    default void onContactUpdated(@Nullable Contact contact) {
        onContactChanged(contact);
    }

    default void onContactChanged(@Nullable Contact contact) {
    }

    default void onContactPhotosChanged(long contactId) {
    }

    default void onPresenceDataUpdated(@NonNull Map<URI, Pair<PresenceData, PresenceData>> map) {
    }

    /** The contact with [contactId] was removed from the address book. */
    default void onContactRemoved(long contactId) {
    }

    /** The contacts are to be read and shown again. */
    default void onContactsRefreshed() {
    }
}
