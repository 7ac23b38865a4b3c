package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Told by the contact manager (see {@link com.ixvano.android.msg.contacts.ContactManager}) when
 * the address book changes. {@link #onContactsChanged(Set, Set, Set)} is the entry point, with the
 * ids of the contacts added, removed and changed; by default it passes the change on to the other
 * forms (all the ids touched, each changed id, and a plain "refreshed"), so a listener overrides
 * the form it uses.
 */
public interface ContactsChangeListener {
    default void onContactsChanged(Set<Long> added, Set<Long> removed, Set<Long> changed) {
        LinkedHashSet<Long> touched = new LinkedHashSet<>();
        touched.addAll(added);
        touched.addAll(removed);
        touched.addAll(changed);
        onContactsChanged(new ArrayList<>(touched));
        onContactsChanged(new HashSet<>(touched));
        onContactsUpdated(new HashSet<>(touched));
        for (Long id : changed) {
            onContactChanged(id);
        }
        onContactsRefreshed();
        onCacheLoaded();
    }

    /** The ids of the contacts added, removed or changed. */
    default void onContactsChanged(ArrayList<?> contactIds) {
    }

    /** The ids of the contacts added, removed or changed. */
    default void onContactsChanged(HashSet<?> contactIds) {
    }

    /** The ids of the contacts added, removed or changed. */
    default void onContactsUpdated(HashSet<?> contactIds) {
    }

    /** One changed contact. */
    default void onContactChanged(long contactId) {
    }

    /** The address book changed. */
    default void onContactsRefreshed() {
    }

    /** The contacts cache was (re)loaded with the changes above. */
    default void onCacheLoaded() {
    }
}
