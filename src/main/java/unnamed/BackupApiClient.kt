/*
 * Builds, when constructed, the REST client for the backup service from configuration values. It
 * logs the configured username, base URL and per-source backup limit, then creates a connection
 * factory that uses digest authentication with the configured username and password. An
 * interceptor that holds this client is added to that factory, and the factory becomes the call
 * factory. The resulting client runs callbacks on the dispatcher's executor and reads XML through
 * a Simple XML Persister. backupService is the API proxy built from the BackupApi interface, and
 * the listener list is kept beside it for download callbacks.
 */
package unnamed

import java.util.concurrent.CopyOnWriteArrayList
import org.simpleframework.xml.core.Persister

class BackupApiClient {
    /**
     * Starts as a CopyOnWriteArrayList, but addListener and removeListener assign a new list built
     * by Kotlin's plus and minus, so code already iterating an earlier list keeps an unchanged
     * snapshot.
     */
    var listeners: List<BackupDownloadCallback> = CopyOnWriteArrayList()

    val backupListenerHolder: BackupListenerHolder

    val backupService: BackupApi

    init {
        val conf: ConfigManager =
            ConfigManager
        val username: String = conf.getString("/application/serviceproviderext/backupservice/username", "")
        val message: String =
            java.lang.String.format("username=%s", username) + java.lang.String.format(
                " | url_base=%s",
                conf.getBackupBaseUrl()
            ) + java.lang.String.format(
                " | max_per_source=%s",
                conf.getInt(
                    "/application/serviceproviderext/backupservice/maxbackupspersource",
                    5
                )
            )
        Logger2.debug("RestAPI", "setupRetrofit", message)

        val usrName: String = conf.getString("/application/serviceproviderext/backupservice/username", "")
        val usrPass: String =
            conf.getString("/application/serviceproviderext/backupservice/userpwd", "")
        val service = HttpServiceInfo(
            "Backup",
            "",
            true,
            true
        )
        val httpFactory = ConnectionFactory.createBuilder(
            service,
            username = usrName,
            password = usrPass,
            authTypes = listOf<String>("digest")
        )

        // The holder and interceptor get this client while backupService is still unassigned, so
        // anything they read from it during construction sees no service yet.
        backupListenerHolder = BackupListenerHolder(this)
        httpFactory.interceptors.add(BackupInterceptor(this))

        // setup retrofit
        val retroBuilder: RetrofitClient.Builder = RetrofitClient.Builder()
        retroBuilder.callFactory = PushClient(httpFactory)
        retroBuilder.baseUrl(conf.getBackupBaseUrl())

        // set the callback executor
        val executorService: UiExecutor =
            WmcTaskDispatcher.getExecutor()
        NullChecks.checkNotNull(executorService, "executor == null")
        retroBuilder.callbackExecutor = executorService

        // add parser to read XML
        val converterFactory: DefaultConverterFactory = DefaultConverterFactory.create()
        val simpleFramework: Persister = Persister()
        val converter: PersisterConverter = PersisterConverter(simpleFramework)
        // The wrapper pairs the default converter factory with the Persister-backed converter, so
        // XML bodies can be converted to and from objects.
        retroBuilder.converterFactories.add(ConverterFactoryWrapper(converterFactory, converter))

        // build the adapter
        val client: RetrofitClient = retroBuilder.build()
        backupService = client.create(BackupApi::class.java)
    }

    fun addListener(listener: BackupDownloadCallback) {
        // Duplicates are ignored, so a listener is held at most once.
        if (listeners.contains(listener)) return
        listeners = listeners + listener
    }

    fun removeListener(listener: BackupDownloadCallback) {
        if (!listeners.contains(listener)) return
        // Removing a listener that is not held leaves the list unchanged.
        listeners = listeners - listener
    }

    /** Same as [backupService]. */
    val serverAPI: BackupApi
        get() = backupService

    /** Same as [removeListener]. */
    fun unregister(listener: BackupDownloadCallback) = removeListener(listener)
}
