package unnamed

import java.util.concurrent.ConcurrentHashMap

/**
 * The per-peer settings manager: the [PeerSettingsImpl] store, loaded on the manager's strand when
 * it is made, with [settingsCache] holding the settings already worked out for each peer (cleared
 * when the module is reset or a setting changes).
 */
class PeerSettingsManagerImpl : PeerSettingsImpl(), PeerSettingsModule {

    /** Settings worked out for each peer, by peer. */
    val settingsCache: MutableMap<String, Any> = ConcurrentHashMap()

    init {
        addListener { settingsCache.clear() }
        schedule("load", TaskDispatcher(this, 3))
    }
}
