package unnamed

/** Makes the descriptions ([PushClient.PushClientBuilder]) of the app's HTTP clients. */
object ConnectionFactory {

    /**
     * A client of [service] that answers the server's [authTypes] challenges ("digest", "basic")
     * with [username] and [password], with the timeout [timeoutMillis]; a positive [port] replaces
     * the port of the calls' URLs, a positive [bufferSize] sets the sockets' buffer sizes.
     */
    @JvmStatic
    @JvmOverloads
    fun createBuilder(
        service: HttpServiceInfo,
        username: String = "",
        password: String = "",
        authTypes: List<String> = emptyList(),
        timeoutMillis: Long = 30_000L,
        port: Int = 0,
        bufferSize: Int = 0
    ): PushClient.PushClientBuilder = PushClient.PushClientBuilder(service).also {
        it.username = username
        it.password = password
        it.authTypes = authTypes
        it.timeoutMillis = timeoutMillis
        it.port = port
        it.bufferSize = bufferSize
    }

    /**
     * A client of [service] that answers the challenges of [mode] with [username] and [password],
     * runs [interceptors] on every call and times out after [timeoutMillis].
     */
    @JvmStatic
    @JvmOverloads
    fun createClientBuilder(
        service: HttpServiceInfo,
        mode: AuthConfig.AuthMode,
        username: String = "",
        password: String = "",
        interceptors: List<okhttp3.Interceptor> = defaults(),
        timeoutMillis: Long = 30_000L
    ): PushClient.PushClientBuilder {
        val scheme = mode.scheme
        val builder = createBuilder(service, username, password,
            if (scheme == null) emptyList() else listOf(scheme), timeoutMillis)
        builder.interceptors.addAll(interceptors)
        return builder
    }

    /** The interceptors every client runs: none, the calls go out as they are made. */
    @JvmStatic
    fun defaults(): List<okhttp3.Interceptor> = emptyList()
}
