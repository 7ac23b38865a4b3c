package unnamed

/** Asked for the policy of a session, given the outcome of its set-up (null when none). */
fun interface SessionPolicyListener {
    fun createSessionPolicy(outcome: HashMap<*, *>?): SessionPolicy
}
