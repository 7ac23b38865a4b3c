package unnamed

/** Settings of the push notification server, from the account's configuration. */
object ConfigHolder {
    /** The push notification server's port. */
    @JvmStatic
    val port: Int
        get() = ConfigManager.getInt("/application/serviceproviderext/pushnotifications/port", 443)

    /** The buffer size of the push notification server's sockets. */
    @JvmStatic
    val bufferSize: Int
        get() = ConfigManager.getInt("/application/serviceproviderext/pushnotifications/buffersize", 8192)
}
