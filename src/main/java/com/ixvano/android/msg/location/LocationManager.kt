package com.ixvano.android.msg.location

import android.app.PendingIntent
import android.content.Intent
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.Location
import com.dortatra.wcl.URI
import com.ixvano.android.msg.R
import com.ixvano.android.msg.notifications.NotificationChannels
import com.ixvano.android.msg.notifications.NotificationHelper
import com.ixvano.android.msg.utils.ChatEventsNotifier
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import unnamed.AppNotification
import unnamed.DialogOptions
import unnamed.IntentCreator
import unnamed.JunkCheckParams
import unnamed.JunkController
import unnamed.LocationEventListener
import unnamed.LocationManagerImpl
import unnamed.LocationNotificationsVerifier
import unnamed.AppLog
import unnamed.RequestException
import unnamed.RequestParams
import unnamed.RequestResult
import unnamed.ThemeResolver
import unnamed.VerifyParams

/**
 * The app's location module: the addresses of places (see [LocationManagerImpl], which
 * [getInstance] returns) and the locations shared in conversations. Work on locations runs, in
 * order, on the module's own thread ([post]); an incoming location not yet seen is notified
 * ([handleLocation]).
 */
abstract class LocationManager {

    companion object {
        private const val TAG = "LocationManager"

        /** Notification type of an incoming location; one notification for each conversation. */
        private const val NOTIFICATION_TYPE = 16384

        private val strand: ExecutorService = Executors.newSingleThreadExecutor { runnable ->
            Thread(runnable, "LocationManager").apply { isDaemon = true }
        }

        /**
         * Whether an incoming location is notified. Its junk filter only tells a location's peer and
         * direction: the notification check runs no junk filtering, and there is no junk reporting
         * service for locations.
         */
        private val verifier = LocationNotificationsVerifier(object : JunkController() {
            override fun getMessageUri(info: Any): URI = (info as Location).peer
            override fun isIncoming(info: Any): Boolean = (info as Location).isIncoming
            override fun handleJunk(params: JunkCheckParams) = Unit
            override fun queryRecords(where: String, selectionArgs: List<*>): List<*> = emptyList<Any>()
            override fun buildConfig(): DialogOptions = object : DialogOptions {}
            override fun requestData(params: RequestParams?, filter: Map<*, *>?): RequestResult =
                throw RequestException("No junk reporting service for locations")
        })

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
                AppLog.debug(TAG, "post", key)
                runnable.run()
            }
        }

        /**
         * A location was shared in a conversation (or its state changed): the open chat screens show
         * it, and it is notified as [LocationNotificationsVerifier] decides (one that came in, is not
         * displayed yet, from a peer not blocked, whose chat is not on screen). [extra] is what is known
         * of its sender (a chatbot message), for the log.
         */
        @JvmStatic
        fun handleLocation(location: Location, displayed: Boolean, extra: Any?) {
            AppLog.debug(TAG, "handleLocation", "id=${location.id} displayed=$displayed incoming=${location.isIncoming} extra=$extra")
            ChatEventsNotifier.getListeners().forEach { it.updateLocationState(location) }
            val params = VerifyParams(location, false, null, null, null, null).also { it.displayed = displayed }
            verifier.meetsShowingConditions(params).addCallback { if (it) notifyLocation(location) }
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
            AppLog.debug(TAG, "restoreLocation", "id=${location.id} fromHistory=$fromHistory notify=$notify target=$target")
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
