package com.ixvano.android.msg.push

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/** Receives the app's pushes from Firebase Cloud Messaging and hands their data to [PushNotificationsManager]. */
class PushMessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(message: RemoteMessage) {
        PushNotificationsManager.onPushReceived(message.data)
    }
}
