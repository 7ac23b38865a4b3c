package unnamed

/** An event posted on the app's [EventBus]: what happened ([action]) and its [extras]. */
open class PostParams(@JvmField val action: String, @JvmField val extras: Map<String, Any?> = emptyMap()) {
    override fun toString(): String = "PostParams{action=$action, extras=$extras}"
}
