// Stand-in for the COMLib SDK (not served by any registry): the network address book, kept in memory.
package com.dortatra.wcl.api;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.NABContact;
import com.dortatra.wcl.NABDefinitions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The account's network address book. The stand-in server keeps the contacts in memory and gives
 * each stored contact its id; results are reported on the COMLib looper thread.
 */
public class NABAPI {
    /** Result of adding or updating a contact: the contact as stored, or null on failure. */
    public interface ContactCallback {
        void onContactResult(boolean success, int contactId, NABContact contact);
    }

    /** Result of removing a contact. */
    public interface RemoveContactCallback {
        void onContactRemoved(boolean success, int contactId);
    }

    /** Result of replacing the whole list: the contacts as stored, with their ids. */
    public interface ReplaceContactListCallback {
        void onContactListReplaced(boolean success, List<NABContact> contacts);
    }

    /** Told whether the address book service is available after enabling or disabling it. */
    public interface ServiceSwitchCallback {
        void onServiceAvailabilityChanged(boolean available);
    }

    /** Told of the contact list after it changed. */
    public interface EventContactListChangedCallback {
        void onEventContactListChanged(List<NABContact> contacts);
    }

    /** Told when a sync with the server starts (true) and ends (false). */
    public interface EventSyncStatusUpdateCallback {
        void onEventSyncStatusUpdate(NABDefinitions.NABTech tech, boolean syncing);
    }

    private static final String EVENT_SYNC_STATUS = "nab.syncStatus";
    private static final String EVENT_LIST_CHANGED = "nab.contactListChanged";

    private final COMLib comLib;
    private final Map<Integer, NABContact> contacts = new LinkedHashMap<>();
    private int lastId;

    public NABAPI(COMLib comLib) {
        this.comLib = comLib;
    }

    public void addContact(ContactCallback callback, NABContact contact) {
        NABContact stored;
        synchronized (contacts) {
            stored = store(++lastId, contact);
        }
        COMLibApp.post(() -> {
            notifyListChanged();
            callback.onContactResult(true, stored.getId(), stored);
        });
    }

    /** Replaces the stored contact with the same id; fails for an unknown id. */
    public void updateContact(ContactCallback callback, NABContact contact) {
        NABContact stored = null;
        synchronized (contacts) {
            if (contact != null && contacts.containsKey(contact.getId())) {
                stored = store(contact.getId(), contact);
            }
        }
        NABContact result = stored;
        int id = contact == null ? 0 : contact.getId();
        COMLibApp.post(() -> {
            if (result != null) {
                notifyListChanged();
            }
            callback.onContactResult(result != null, id, result);
        });
    }

    public void removeContact(RemoveContactCallback callback, int contactId) {
        boolean removed;
        synchronized (contacts) {
            removed = contacts.remove(contactId) != null;
        }
        COMLibApp.post(() -> {
            if (removed) {
                notifyListChanged();
            }
            callback.onContactRemoved(removed, contactId);
        });
    }

    /** Drops every stored contact and stores the given ones, each with a new id. */
    public void replaceContactList(ReplaceContactListCallback callback, ArrayList<NABContact> list) {
        List<NABContact> stored = new ArrayList<>();
        synchronized (contacts) {
            contacts.clear();
            for (NABContact contact : list) {
                stored.add(store(++lastId, contact));
            }
        }
        COMLibApp.post(() -> {
            notifyListChanged();
            callback.onContactListReplaced(true, stored);
        });
    }

    /** The stored contacts, in the order they were stored. */
    public List<NABContact> getContactList() {
        synchronized (contacts) {
            return new ArrayList<>(contacts.values());
        }
    }

    /** Told of the whole list after each change of it. */
    public EventSubscription subscribeEventContactListChanged(EventContactListChangedCallback callback) {
        return comLib.subscribe(EVENT_LIST_CHANGED, callback);
    }

    /** How many contacts the network address book holds. */
    public int getContactCount() {
        synchronized (contacts) {
            return contacts.size();
        }
    }

    /** Syncs with the server; the in-memory server already holds the list, so the sync ends at once. */
    public void syncContactList() {
        COMLibApp.post(() -> {
            notifySyncStatus(true);
            notifySyncStatus(false);
        });
    }

    public EventSubscription subscribeEventSyncStatusUpdate(EventSyncStatusUpdateCallback callback,
            NABDefinitions.NABTech tech) {
        return comLib.subscribe(EVENT_SYNC_STATUS + "." + tech, callback);
    }

    /** Turns the service on; the stand-in server always grants it. */
    public void enableService(ServiceSwitchCallback callback) {
        COMLibApp.post(() -> callback.onServiceAvailabilityChanged(true));
    }

    /** Turns the service off; the stand-in server always grants it. */
    public void disableService(ServiceSwitchCallback callback) {
        COMLibApp.post(() -> callback.onServiceAvailabilityChanged(false));
    }

    private void notifySyncStatus(boolean syncing) {
        for (NABDefinitions.NABTech tech : NABDefinitions.NABTech.values()) {
            for (Object callback : comLib.subscribers(EVENT_SYNC_STATUS + "." + tech)) {
                ((EventSyncStatusUpdateCallback) callback).onEventSyncStatusUpdate(tech, syncing);
            }
        }
    }

    private void notifyListChanged() {
        List<NABContact> list = getContactList();
        for (Object callback : comLib.subscribers(EVENT_LIST_CHANGED)) {
            ((EventContactListChangedCallback) callback).onEventContactListChanged(list);
        }
    }

    /** Stores a copy of the contact under the id. */
    private NABContact store(int id, NABContact contact) {
        NABContact copy = new NABContact(id);
        if (contact != null) {
            copy.setPicturePath(contact.getPicturePath());
            copy.setIdentifier(contact.getIdentifier());
            copy.setDisplayName(contact.getDisplayName());
            copy.setFavorite(contact.isFavorite());
            copy.setPhoneNumbers(contact.getPhoneNumbers());
            copy.setEmailAddresses(contact.getEmailAddresses());
        }
        contacts.put(id, copy);
        return copy;
    }
}
