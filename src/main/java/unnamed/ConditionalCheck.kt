/*
 * Mode 1 checks FeatureState.current.enabled; any other mode asks FeatureFlags.isEnabled().
 */
package unnamed

class ConditionalCheck(private val mode: Int) : FeatureCondition {

    override fun isMet(): Boolean = when (mode) {
        1 -> FeatureState.current.enabled
        else -> FeatureFlags.isEnabled()
    }
}
