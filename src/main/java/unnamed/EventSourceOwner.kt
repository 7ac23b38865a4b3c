package unnamed

/** Owns a source of conversation events whose listeners ([EventForwarder]) refresh the settings shown. */
interface EventSourceOwner
