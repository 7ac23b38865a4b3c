package unnamed

/** Gives the policy of a session. */
interface SessionPolicyProvider {
    /** A session policy made from [config]. */
    class Policy(@JvmField val config: SessionPolicyConfig) : SessionPolicy()
}
