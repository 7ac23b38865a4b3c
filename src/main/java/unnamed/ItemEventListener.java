/*
 * Callback for changes to a contact list: contact points or whole contacts added, inserted at an
 * index, or contact points removed.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface ItemEventListener {
    void onItemAdded(ContactPoint contactPoint);

    void onItemInserted(int index, @NonNull ContactPoint contactPoint);

    void onGroupAdded(@NonNull Contact contact);

    void onGroupInserted(int index, @NonNull Contact contact);

    void onItemRemoved(@NonNull ContactPoint contactPoint);
}
