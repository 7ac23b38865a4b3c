package unnamed

import java.util.concurrent.Executors

/** The component of an app instance that hands out its remote config. */
class RemoteConfigProvider {

    private val config by lazy { RemoteConfig(Executors.newSingleThreadExecutor()) }

    /** The app instance's remote config, made when first asked for. */
    fun defaultConfig(): RemoteConfig = config
}
