package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A screen showing one contact through a {@link ContactsController}: it gets the contact each
 * time it was read again.
 */
public interface ContactsControllerListener extends TabLifecycleListener {

    @Override
    default void onContactUpdated(@Nullable Contact contact) {
        if (contact != null) {
            onContactLoaded(contact);
        } else {
            onContactChanged((Contact) null);
        }
    }

    /** The contact shown was (re)loaded. */
    void onContactLoaded(@NonNull Contact contact);
}
