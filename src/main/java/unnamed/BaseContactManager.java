package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.NABContact;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The base of the contact managers (the network address book's, {@link NabContactManager}, and the
 * secondary device's, {@link AndroidSecondaryContactManager}): the lookups, listeners, photo calls
 * and edits that each of them answers from the shared contact cache, photo manager and
 * address-book events. The edits that a manager does not offer fail a {@link DevAssert}.
 */
public abstract class BaseContactManager {

    /** The listeners told when the manager's state changes. */
    protected final Set<StateListener> stateListeners = new CopyOnWriteArraySet<>();

    /** Same as {@link #stateListeners}. */
    protected final Set<StateListener> contactSubscribers = stateListeners;

    public abstract String getManagerName();

    public abstract boolean isEnabled();

    public abstract int getVersion();

    public abstract boolean isContactListReady();

    public abstract boolean isReplacing();

    public abstract void reload();

    public abstract void syncContacts();

    public abstract void invalidate();

    public abstract void release();

    public abstract void replaceRemoteContacts();

    public abstract void onEvent(ContactLoadRequest request, ContactLoadCallback callback);

    public abstract void onContactsUpdated(Map<String, ContactUpdate> updates);

    // Lookups

    public abstract Contact getContactById(long contactId);

    public abstract Contact getContactFromUri(Uri contactUri);

    public abstract Contact findContactByAddress(String address);

    public abstract Contact findContactByName(String name);

    public abstract LinkedHashSet<Contact> getContactsForNumber(String number);

    public abstract LinkedHashSet<Contact> getContactsByName(String name);

    public abstract LinkedHashSet<Contact> getContactSet();

    public abstract HashMap<?, ?> getContactMap();

    public abstract HashMap<?, ?> getContactsById();

    public abstract HashMap<?, ?> getContactsByKey();

    public abstract Set<?> getContactKeys();

    public abstract long getContactIdForAddress(long contactId, String address);

    public abstract String getContactIdentity(Uri contactUri);

    public abstract boolean canDelete(Contact contact);

    /** The lookup key of the contact that {@code contactUri} names, or null. */
    @Nullable
    public String getContactKey(@NonNull Uri contactUri) {
        return ContactsUtils.getKeyFromUri(contactUri);
    }

    /** The address (number or e-mail address) that {@code contactAddressUri} names. */
    @NonNull
    public String getContactAddress(@NonNull Uri contactAddressUri) {
        return ContactsUtils.getAddress(contactAddressUri);
    }

    // Listeners

    public abstract void addListener(ContactImportListener listener);

    public abstract void removeListener(ContactImportListener listener);

    public abstract Set<?> getContactListeners();

    public abstract Set<?> getStateListeners();

    public abstract void addContactObserver(ContactsChangeListener observer);

    public abstract void registerContactObserver(ContactsChangeListener observer);

    public abstract void unregisterContactObserver(ContactsChangeListener observer);

    public abstract CopyOnWriteArrayList<?> getContactObservers();

    public abstract void subscribeContactChanges(ContactsChangeListener listener);

    public abstract void unsubscribeContactChanges(ContactsChangeListener listener);

    public abstract CopyOnWriteArrayList<?> getAddressBookListeners();

    public abstract void addSpecificContactListener(long contactId, ContactChangeObserver listener);

    public abstract void unsubscribeSpecificContactChanges(ContactChangeObserver listener);

    public abstract ConcurrentHashMap<?, ?> getSpecificContactObservers();

    // Photos

    public abstract ContactPhoto startFetch(long contactId, ColorResolver size, PhotoCallbackHolder callback);

    public abstract ContactPhoto createRemoteTask(long contactId, PhotoCallbackHolder callback);

    public abstract void updatePictureCache(long contactId, NABContact contact);

    public abstract void addSubscriber(long contactId, ContactPhotoListener listener);

    public abstract void addSyncListener(ContactPhotoListener listener);

    public abstract void removeSubscriber(ContactPhotoListener listener);

    public abstract Set<?> getContactSubscribers();

    public abstract ConcurrentHashMap<?, ?> getPendingContacts();

    // Edits

    public abstract void updateContact2(Contact contact, Bitmap picture);

    public abstract boolean removeContact2(Contact contact);

    /** Adds {@code contact} (with its {@code picture}) to the address book; not offered here. */
    public void addContact2(@NonNull Contact contact, @Nullable Bitmap picture) {
        DevAssert.fail("Edit operations are not available");
    }

    /** Same as {@link #updateContact2}. */
    public void updateContact(Contact contact, Bitmap picture) {
        updateContact2(contact, picture);
    }

    /** Saves a new or changed contact named {@code name}; not offered here. */
    public void saveContact(boolean isNew, long contactId, @NonNull String name, @NonNull ContactSaveCallback callback) {
        DevAssert.fail("Edit operations are not available");
    }

    /**
     * Marks the contact as favourite or not; not offered here, so the callback gets the flag as
     * it stands (the opposite of the one asked for) and that nothing was changed.
     */
    public void updateContactFlag(boolean isFlagged, long contactId, @NonNull String contactName,
            @NonNull ContactFlagCallback callback) {
        callback.onResult(!isFlagged, false);
    }

    /**
     * The network address book form of {@code contact}; a {@code picture} is saved as a PNG file
     * in the app's cache, which becomes the contact's picture path.
     */
    @NonNull
    protected NABContact createNabContact(@NonNull Contact contact, @Nullable Bitmap picture) {
        NABContact nabContact = contact.toNabContact();
        if (picture != null) {
            Context context = COMLibApp.getContext();
            File dir = new File(context.getCacheDir(), "nab_pictures");
            File file = new File(dir, "contact_" + contact.id + ".png");
            if (dir.isDirectory() || dir.mkdirs()) {
                try (OutputStream out = new FileOutputStream(file)) {
                    picture.compress(Bitmap.CompressFormat.PNG, 100, out);
                    nabContact.setPicturePath(new FileStorePath(file.getAbsolutePath()));
                } catch (IOException e) {
                    AppLog.error(getManagerName(), "createNabContact", "could not save the picture: " + e);
                }
            }
        }
        return nabContact;
    }
}
