package com.ixvano.android.msg.location

import android.app.PendingIntent
import android.content.Intent
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.Location
import com.ixvano.android.msg.R
import com.ixvano.android.msg.notifications.NotificationChannels
import com.ixvano.android.msg.notifications.NotificationHelper
import com.ixvano.android.msg.utils.ChatEventsNotifier
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import unnamed.AppNotification
import unnamed.IntentCreator
import unnamed.LocationEventListener
import unnamed.LocationManagerImpl
import unnamed.Logger3
import unnamed.ThemeResolver

/**
 * The app's location module: the addresses of places (see [LocationManagerImpl], which
 * [getInstance] returns) and the locations shared in conversations. Work on locations runs, in
 * order, on the module's own thread ([post]); an incoming location not yet seen is notified.
 */
abstract class LocationManager {

    companion object {
        private const val TAG = "LocationManager"

        /** Notification type of an incoming location; one notification for each conversation. */
        private const val NOTIFICATION_TYPE = 16384

        private val strand: ExecutorService = Executors.newSingleThreadExecutor { runnable ->
            Thread(runnable, "LocationManager").apply { isDaemon = true }
        }

        @JvmStatic
        fun getInstance(): LocationManager = LocationManagerImpl.shared

        /** The same as [getInstance]. */
        @get:JvmName("instance")
        val instance: LocationManager
            get() = getInstance()

        /**
         * Follows the states of the engine's locations and the incoming ones ([LocationEventListener]):
         * a received one is handled, and counted as unchecked.
         */
        @JvmStatic
        fun subscribeNotifications() {
            val listener = LocationEventListener()
            COMLibApp.comLibInstance().apis().conversation().subscribeLocationStateChangedEvent(listener, 0)
            COMLibApp.comLibInstance().apis().conversation().subscribeIncomingLocationEvent(listener, 0)
        }

        /** Runs [runnable] on the module's thread after the work queued before it; [key] names it in the log. */
        @JvmStatic
        fun post(runnable: Runnable, key: String) {
            strand.execute {
                Logger3.debug(TAG, "post", key)
                runnable.run()
            }
        }

        /**
         * A location was shared in a conversation (or its state changed): the open chat screens show
         * it, and one that came in and is not displayed yet is notified. [extra] is what is known of
         * its sender (a chatbot message), for the log.
         */
        @JvmStatic
        fun handleLocation(location: Location, displayed: Boolean, extra: Any?) {
            Logger3.debug(TAG, "handleLocation", "id=${location.id} displayed=$displayed incoming=${location.isIncoming} extra=$extra")
            ChatEventsNotifier.getListeners().forEach { it.updateLocationState(location) }
            if (displayed || !location.isIncoming) {
                return
            }
            notifyLocation(location)
        }

        /** A location sent by a chatbot in [message]. */
        @JvmStatic
        fun handleLocationMessage(location: Location, displayed: Boolean, message: Any?) =
            handleLocation(location, displayed, message)

        /**
         * The notification of a location is restored: notified again when it is still not
         * displayed and [notify] is set. [target] receives it in place of the notifications (see
         * the restore of the notifications), [extra] is what is known of the sender.
         */
        @JvmStatic
        fun restoreLocation(
            location: Location,
            displayed: Boolean,
            fromHistory: Boolean,
            notify: Boolean,
            autoAccept: Boolean,
            target: Any?,
            extra: Any?
        ) {
            Logger3.debug(TAG, "restoreLocation", "id=${location.id} fromHistory=$fromHistory notify=$notify target=$target")
            if (notify) {
                handleLocation(location, displayed, extra)
            }
        }

        private fun notifyLocation(location: Location) {
            val context = COMLibApp.getContext() ?: return
            val peer = location.peer ?: return
            val sender = NotificationHelper.getDisplayName(context, location.from ?: peer)
            val notification = AppNotification(NOTIFICATION_TYPE, peer.toString().hashCode(),
                NotificationChannels.channelFor(context, "GENERAL_NOTIFICATION_CHANNEL"))
            notification.setTitle(sender)
            notification.setText(context.getString(R.string.notification_text_location, sender))
            notification.setSmallIconID(ThemeResolver.resolveAttribute(R.attr.applicationNotificationIcon))
            val chat = IntentCreator.chatIntent(context, peer).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            notification.contentIntent = PendingIntent.getActivity(context, peer.toString().hashCode(), chat,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            notification.setAutoCancel(true)
            NotificationHelper.getInstance().createNotification(notification)
        }
    }
}
