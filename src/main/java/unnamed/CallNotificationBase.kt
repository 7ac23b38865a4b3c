package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.os.SystemClock
import androidx.core.app.NotificationCompat
import com.ixvano.android.msg.notifications.NotificationChannels

/**
 * The notification of the call [mIdentifier] with the peer [mLine], in a [State]: the subclass
 * sets its title and text; its avatar ([largeIcon]) and, while the call is connected, a
 * chronometer from [mChronometerBase] are shown. A missed call names its history entry.
 */
abstract class CallNotificationBase(
    builderId: Int,
    hook: Int,
    @JvmField val mLine: PeerIdentifier,
    @JvmField val mIdentifier: String,
) : AppNotification(builderId, hook, NotificationChannels.CALLS) {

    enum class State {
        ONGOING_CALL_OR_CONFERENCE,
        HOLD_CALL_OR_CONFERENCE,
        MISSED_CALL_OR_CONFERENCE,
        MISSED_CS_CALL,
        ANSWERED_ON_SECONDARY_DEVICE,
        REJECTED_ON_SECONDARY_DEVICE,
    }

    @JvmField
    var mState = State.ONGOING_CALL_OR_CONFERENCE

    /** The id of the call's history entry (of type 8); -1 for none. */
    @JvmField
    var entryId = -1

    /** Same as [entryId]. */
    var mHistoryItemIdentifier: Int
        get() = entryId
        set(value) {
            entryId = value
        }

    /** The numbers of the call's peers. */
    @JvmField
    var number: String? = null

    @JvmField
    var timeStamp = 0L

    @JvmField
    var mAlertTimestamp = 0L

    @JvmField
    var isVideo = false

    /** The elapsed-realtime second at which the call was connected; -1 shows no chronometer. */
    @JvmField
    var mChronometerBase = -1

    /** The avatar of the peer, once loaded. */
    @JvmField
    var largeIcon: Bitmap? = null

    /** The call's state changed. */
    abstract fun onStateChanged()

    override fun build(context: Context): NotificationCompat.Builder {
        val builder = super.build(context)
        largeIcon?.let { builder.setLargeIcon(it) }
        if (mChronometerBase >= 0) {
            val connectedFor = SystemClock.elapsedRealtime() - mChronometerBase * 1000L
            builder.setUsesChronometer(true).setWhen(System.currentTimeMillis() - connectedFor)
        }
        return builder
    }
}
