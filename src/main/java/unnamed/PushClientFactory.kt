package unnamed

/**
 * This class creates the instance of the push client.
 */
object PushClientFactory : () -> PushClient {

    override fun invoke(): PushClient {
        // Each call builds a new client; the timeout is fixed at 5000 ms while port and buffer
        // size come from ConfigHolder.
        val builder = ConnectionFactory.createBuilder(
                ServerConfig("PushNotifications", "certs/cacert.pem", false, true),
                port = ConfigHolder.port, bufferSize = ConfigHolder.bufferSize, timeoutMillis = 5000L)
        return PushClient(builder)
    }
}
