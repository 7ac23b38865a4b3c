package unnamed

/** Whether a session may run, as its policy says. */
open class SessionPolicy {
    @JvmField
    var enabled: Boolean = true
}
