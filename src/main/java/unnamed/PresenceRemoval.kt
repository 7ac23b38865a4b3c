package unnamed

/**
 * The presence of the contact with [contactKey] is gone (no contact has the number any more).
 */
class PresenceRemoval(val contactKey: String)
