package unnamed

/**
 * The peer settings module, as checked by [ModuleVerifier.verifyModule] before
 * [com.ixvano.android.msg.peers.PeerSettingsManager] builds its manager.
 */
class PeerSettingsModuleConfig private constructor() : FeatureModule {

    override fun toString(): String = "PeerSettingsModule"

    companion object {
        /** The one instance. */
        @JvmField
        val DEFAULT = PeerSettingsModuleConfig()
    }
}
