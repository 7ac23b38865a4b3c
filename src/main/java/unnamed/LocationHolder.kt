/*
 * Sends locations for a conversation and forwards location events from the conversation and
 * broadcast APIs to a ChatListListener. handleAction reads the intent action and extras to choose
 * between opening the location picker and sending at once. Sending goes through handleUri, which
 * loads group chats first, then sendLocation, which resolves a one-to-one recipient and, for
 * message actions, waits for a SIM slot choice. subscribe and releaseSubscriptions pick their set
 * of subscription fields by whether the URI is null: a URI gives the filtered set and null gives
 * the unfiltered set.
 */
package unnamed

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ixvano.android.msg.BaseActivity
import com.ixvano.android.msg.R
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.EventSubscription
import com.dortatra.wcl.FileTransferDefinitions
import com.dortatra.wcl.GroupChatUtils
import com.dortatra.wcl.Location
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.BroadcastAPI
import com.dortatra.wcl.api.ConversationAPI

/**
 * listener receives every forwarded location and supplies the activity; the message-action path in
 * sendLocation casts it to WmcBaseFragment.
 */
class LocationHolder(@JvmField var listener: ChatListListener) :
    ConversationAPI.EventLocationStateChangedCallback,
    ConversationAPI.EventIncomingLocationCallback,
    BroadcastAPI.EventLocationUpdatedCallback {

    companion object {
        private const val LOG_TAG = "LocationController"
    }

    /**
     * Fields ending in NoUri hold the unfiltered subscriptions made by subscribe(null); the others
     * hold the URI-filtered ones, and both sets can be live at once.
     */
    @JvmField var subLocationState: EventSubscription? = null
    @JvmField var subBroadcast: EventSubscription? = null
    @JvmField var subIncoming: EventSubscription? = null
    @JvmField var subLocationStateNoUri: EventSubscription? = null
    @JvmField var subBroadcastNoUri: EventSubscription? = null
    @JvmField var subIncomingNoUri: EventSubscription? = null

    /**
     * Group chat URIs are not sent directly: the chat is loaded first, and GroupChatLocationSender
     * receives the same bundle, URI and flag.
     */
    fun handleUri(bundle: Bundle, uri: URI, isMessageAction: Boolean) {
        if (!GroupChatUtils.isGroupChatURI(uri)) {
            sendLocation(bundle, uri, isMessageAction)
        } else {
            GroupChatLoader.getInstance().loadGroupChat(uri, GroupChatLocationSender(this, bundle, uri, isMessageAction))
        }
    }

    fun handleAction(action: String?, intentData: Bundle, fragment: Fragment?, uri: URI?, isMessageAction: Boolean): Boolean {
        var handled = false
        // && binds tighter than ||, so GEO_LOCATION_PUSH always opens the picker, and
        // START_LOCATION_FILE_PICKER opens it only if any of the latitude, longitude or name
        // extras is missing. For example, FILE_PICKER with latitude and longitude but no name
        // opens the picker. With all three extras and a non-null uri it sends through handleUri.
        // With all three and a null uri it returns false.
        if ("com.ixvano.android.msg.intent.action.START_GEO_LOCATION_PUSH" == action || "com.ixvano.android.msg.intent.action.START_LOCATION_FILE_PICKER" == action && !(intentData.containsKey("com.ixvano.android.msg.intent.extra.LOCATION_LATITUDE") && intentData.containsKey("com.ixvano.android.msg.intent.extra.LOCATION_LONGITUDE") && intentData.containsKey("com.ixvano.android.msg.intent.extra.LOCATION_NAME"))) {
            val context = listener.getActivity()
            // 14 is the request code of this picker result. With a null fragment nothing starts,
            // but the action still counts as handled.
            fragment?.startActivityForResult(IntentCreator.createLocationPickerIntent(context, null), 14)
            handled = true
        } else if ("com.ixvano.android.msg.intent.action.START_LOCATION_FILE_PICKER" == action && uri != null) {
            handleUri(intentData, uri, isMessageAction)
            handled = true
        }
        return handled
    }

    /**
     * Must get the same URI nullness that was passed to subscribe; otherwise the other set of
     * fields is released and the active subscriptions stay registered.
     */
    fun releaseSubscriptions(uri: URI?) {
        if (uri != null) {
            SubscriptionUtils.unsubscribeAll(subLocationState, subIncoming)
            SubscriptionUtils.unsubscribe(subBroadcast)
        } else {
            SubscriptionUtils.unsubscribe(subBroadcastNoUri)
            SubscriptionUtils.unsubscribeAll(subLocationStateNoUri, subIncomingNoUri)
        }
    }

    /**
     * Each subscription registers this object as the callback, so events arrive in the on*
     * overrides below.
     */
    fun subscribe(uri: URI?) {
        if (uri != null) {
            subLocationState = COMLibApp.comLibInstance().apis().conversation().subscribeLocationStateChangedEventByURI(this, 1, uri)
            subBroadcast = COMLibApp.comLibInstance().apis().broadcast().subscribeFilteredEventLocationUpdated(this, uri)
            subIncoming = COMLibApp.comLibInstance().apis().conversation().subscribeIncomingLocationEventByURI(this, 1, uri)
        } else {
            subLocationStateNoUri = COMLibApp.comLibInstance().apis().conversation().subscribeLocationStateChangedEvent(this, 1)
            subBroadcastNoUri = COMLibApp.comLibInstance().apis().broadcast().subscribeEventLocationUpdated(this)
            subIncomingNoUri = COMLibApp.comLibInstance().apis().conversation().subscribeIncomingLocationEvent(this, 1)
        }
    }

    fun sendLocation(bundle: Bundle, uri: URI, isMessageAction: Boolean) {
        // Rebound as nullable because resolveRecipientUri's result replaces it for one-to-one
        // chats; group URIs keep their original value.
        var uri: URI? = uri
        if (!GroupChatUtils.isGroupChatURI(uri)) {
            uri = LocationUtils.resolveRecipientUri(uri, isMessageAction)
        }
        if (isMessageAction) {
            // For message actions nothing is sent until a SIM slot is chosen, starting from the
            // slot SimSlotManager holds for this URI. The callback's uri, not the outer one, is
            // the one checked and sent.
            ChatPeerUtils.selectSimSlot(uri, true, SimSlotManager.getSimSlot(uri), object : DataSource {
                override fun onSimSlotSelected(uri: URI?, slot: Int) {
                    // If the app is not the default SMS app, the location is dropped and the
                    // hosting screen closes.
                    if (ChatPeerUtils.isNotDefaultSmsApp(listener.getActivity(), uri)) {
                        AppLog.info(LOG_TAG, "sendLocationFile.onUriSimSlotSelected", "handleExternalActions. Application is not the default SMS app. Discarding message.")
                        (listener as WmcBaseFragment).closeScreen()
                    } else {
                        // this@LocationHolder is needed because a plain this here refers to the
                        // anonymous DataSource.
                        LocationUtils.sendLocation2(uri, bundle, NabEnableCallback(this@LocationHolder))
                    }
                }
            })
        } else {
            LocationUtils.sendLocation2(uri, bundle, NabEnableCallback(this))
        }
    }

    /**
     * State changes and broadcast updates are forwarded as they arrive; only incoming locations
     * are checked before forwarding.
     */
    override fun onEventLocationStateChanged(id: Int, location: Location) {
        AppLog.debug(LOG_TAG, "onEventLocationStateChanged", "from=" + location.peer + ";state=" + location.state)
        listener.onLocationChanged(location)
    }

    override fun onEventLocationUpdated(location: Location) {
        AppLog.debug(LOG_TAG, "onEventLocationUpdated", "Broadcast.onEventLocationUpdated | from=" + location.peer + ";state=" + location.state)
        listener.onLocationChanged(location)
    }

    override fun onEventIncomingLocation(id: Int, location: Location, statusCode: Int) {
        AppLog.debug(LOG_TAG, "onEventIncomingLocation", "Location received from " + location.peer)
        // While incoming transfers are blocked, the event is only logged. A not-enough-space
        // status shows a retry/cancel dialog instead of forwarding; any other status reaches the
        // listener.
        if (!FileTransferUtils.isIncomingBlocked()) {
            if (statusCode == FileTransferDefinitions.FileTransferAdditionalStatusCode.FT_NOT_ENOUGH_SPACE_AVAILABLE.value()) {
                AppLog.debug(LOG_TAG, "onEventIncomingLocation", "onEventIncomingFileTransfer | Free space is not enough")
                // The dialog appears only when the listener has an activity, but it is shown on
                // BaseActivity.currentActivity.
                if (listener.getActivity() != null) {
                    val dataBundle = DialogBundle(Bundle())
                    // Both buttons carry this same bundle with the transfer id and size.
                    dataBundle.put("com.ixvano.android.msg.FILE_TRANSFER_ID", location.id)
                    dataBundle.put("com.ixvano.android.msg.FILE_TRANSFER_SIZE", location.fileSize)
                    val negativeDataBundle = DialogBundle(Bundle())
                    val positiveDataBundle = DialogBundle(Bundle())
                    val buttons = ArrayList<DialogButton>()
                    val options = ArrayList<WmcDialogOption>()
                    val title = R.string.dialog_filetransfer_low_storage_space_title.toString()
                    val description = R.string.dialog_filetransfer_low_storage_space_description.toString()
                    val positiveButton = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE")
                    positiveButton.text = R.string.dialog_retry.toString()
                    positiveButton.data = dataBundle
                    buttons.add(positiveButton.build())
                    val negativeButton = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE")
                    negativeButton.text = R.string.dialog_cancel.toString()
                    negativeButton.data = dataBundle
                    buttons.add(negativeButton.build())
                    WmcDialogHelper.show(BaseActivity.currentActivity, DialogConfig("com.ixvano.android.msg.STORAGE_NO_SPACE_AVAILABLE", true, true, false, title, description, false, buttons, options, negativeDataBundle, positiveDataBundle, null, null))
                }
            } else {
                listener.onLocationChanged(location)
            }
        }
    }
}
