package unnamed

/** The configuration a session policy is made from. */
class SessionPolicyConfig
