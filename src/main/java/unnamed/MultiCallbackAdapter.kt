/*
 * One adapter implements several unrelated callbacks. Each callback casts the shared owner to a
 * different type. For a given instance, only the callback that matches the owner's real type
 * works; the others throw ClassCastException. Results that touch views are posted to the owner's
 * UI thread rather than applied on the calling thread.
 */
package unnamed

import android.view.MotionEvent

import com.google.android.gms.maps.model.LatLng
import com.ixvano.android.msg.TabNavActivity
import com.ixvano.android.msg.contacts.ContactManager
import com.ixvano.android.msg.notifications.NotificationHelper
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryEntryData
import com.dortatra.wcl.api.HistoryAPI

import java.util.ArrayList

class MultiCallbackAdapter(val owner: Any)
    : HistoryAPI.ChatLoadedCallback, MapPickerView.OnLocationPickedListener, StarredToggleCallback,
    RemoteContactsCountCallback, TouchInterceptor {

    override fun onChatLoaded(list: List<HistoryEntry>) {
        val caller = (owner as ChatHistoryFragment)
        // Results that arrive after the fragment is gone are dropped. The notification for this
        // conversation is dismissed only while the fragment is alive.
        if(AndroidUtils.isFragmentAlive(caller)) {
            NotificationHelper.getInstance().dismissNotification(14,
                    NotificationTags.forConversation(caller.conversationId))

            val chatHistory = ArrayList<Any>()

            for (historyEntryData in list) {
                val id = historyEntryData.historyId.entryType
                // Only entries of type 8, 16 or 32 become message items. All other types are
                // skipped.
                if(id != 8 && id != 16 && id != 32) {
                    continue
                }

                chatHistory.add(MessageItemFactory.create(historyEntryData as HistoryEntryData, caller))
            }

            caller.postOnUiThread(ChatHistoryRunnable(0, caller, chatHistory))
        }
    }

    override fun onStarredToggled(starred: Boolean, isSuccess: Boolean) {
        val tmpListener = owner as ContactDetailsFragment
        // On failure, the contact and starredUpdatePending are left unchanged, and only an error
        // is logged.
        if(!isSuccess) {
            AppLog.error(tmpListener.tag, "toggleStarred.setContactStarred", "failed to change starred status")
        }
        else {
            tmpListener.contact.starred = starred
            tmpListener.starredUpdatePending = false
            tmpListener.postOnUiThread(StarredChangedRunnable(tmpListener, starred))
        }
    }

    override fun onRemoteContactsLoaded(remoteContactsLoadedCount: Int, isSuccess: Boolean) {
        val eventImpl = owner as NabSettingsFragment
        AppLog.debug(eventImpl.tag, "enableNabMode1.loadRemoteContactsCount", "success= $isSuccess | contacts= $remoteContactsLoadedCount")

        val source = ContactUtils.getContactsDataSource()

        // The data source is saved, and contacts are reloaded whether or not the load succeeded.
        // The count is only logged.
        Preferences.getInstance(false).putInt("contacts_data_source", source.ordinal)

        ContactManager.getInstance().reloadContacts()
        eventImpl.postOnUiThread(SettingsActionRunnable(eventImpl, 9))
    }

    override fun onTouch(event: MotionEvent?): Boolean {
        val tmpListener = owner as TabNavActivity
        // A null event throws NullPointerException. Only ACTION_DOWN marks user interaction.
        if (event!!.action == MotionEvent.ACTION_DOWN) {
            tmpListener.tabController.setUserInteracted(true)
        }
        // Returning false lets the touch continue on to other handlers.
        return false
    }

    override fun onLocationPicked(latLng: LatLng) {
        val caller = owner as LocationPickerFragment
        // Following the user's location is switched off before the picked point is selected, so it
        // is not overridden by the next location update.
        caller.getMapController().setFollowMyLocation(false)
        caller.getMapController().selectLocation(latLng)
    }
}
