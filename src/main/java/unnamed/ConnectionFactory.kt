package unnamed

/** Makes the descriptions ([PushClient.PushClientBuilder]) of the app's HTTP clients. */
object ConnectionFactory {

    /**
     * A client of [service] that answers the server's [authTypes] challenges ("digest", "basic")
     * with [username] and [password], with the timeout [timeoutMillis].
     */
    @JvmStatic
    @JvmOverloads
    fun createBuilder(
        service: HttpServiceInfo,
        username: String = "",
        password: String = "",
        authTypes: List<String> = emptyList(),
        timeoutMillis: Long = 30_000L
    ): PushClient.PushClientBuilder = PushClient.PushClientBuilder(service).also {
        it.username = username
        it.password = password
        it.authTypes = authTypes
        it.timeoutMillis = timeoutMillis
    }
}
