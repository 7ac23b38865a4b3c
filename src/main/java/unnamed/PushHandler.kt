package unnamed

import com.ixvano.android.msg.push.PushNotificationData

/** Handles the received push notifications: acknowledges them to the push server through [ackSender]. */
class PushHandler(private val ackSender: PushAckSender) {

    /** Sends the non-processed ack of [data]; [callback], if any, gets the answer ([PushAckSender]). */
    fun sendAck(data: PushNotificationData, callback: PushAckCallback?) {
        val result = ackSender.sendUnprocessedAck(data.ackId, data.version)
        if (callback != null) {
            result.whenComplete(callback)
        }
    }
}
