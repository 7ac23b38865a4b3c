/*
 * Type 0 is on when app state is initialized or FeatureFlags is enabled; other types use isActive.
 */
package unnamed

class FeatureFlag(val type: Int) : PreviewEventListener {

    override fun isEnabled(): Boolean =
        when (type) {
            0 -> (AppState.instance.isInitialized || FeatureFlags.isEnabled())
            else -> FeatureFlags.isActive()
        }
}
