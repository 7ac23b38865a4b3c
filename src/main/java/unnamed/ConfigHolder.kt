package unnamed

import com.ixvano.android.msg.privacy.AppPrivacyManager

/** Settings of the push notification server, from the account's configuration. */
object ConfigHolder {
    /** The push notification server's port. */
    @JvmStatic
    val port: Int
        get() = ConfigManager.getInt("/application/serviceproviderext/pushnotifications/port", 443)

    /** The address the received pushes are acknowledged to ([PushAckSender]); empty when none is configured. */
    @JvmStatic
    val ackUrl: String
        get() = ConfigManager.getString("/application/serviceproviderext/pushnotifications/ackurl", "")

    /** The buffer size of the push notification server's sockets. */
    @JvmStatic
    val bufferSize: Int
        get() = ConfigManager.getInt("/application/serviceproviderext/pushnotifications/buffersize", 8192)

    /** Whether notifications show the message text: not while the app is locked behind its passcode. */
    @JvmStatic
    val showPreview: Boolean
        get() = (AppPrivacyManager.getInstance() as? PrivacyListenerRegistry)?.locked != true
}
