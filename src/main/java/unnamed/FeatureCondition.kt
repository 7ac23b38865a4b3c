package unnamed

/**
 * A condition that decides whether a feature is on. Implementations override one of the two
 * names; each one answers with the other.
 */
interface FeatureCondition {

    /** Whether the condition holds. */
    fun isMet(): Boolean = isEnabled()

    /** Same as [isMet]. */
    fun isEnabled(): Boolean = isMet()
}
