package unnamed

import com.google.firebase.inject.Provider

/** The components of an [AppInstance], kept by type or by qualified key. */
class ComponentRegistry : DependencyContainer {

    private val components = HashMap<Any, Any?>()

    /** Registers [component] as the component of [type]. */
    @Synchronized
    fun <T> register(type: Class<T>, component: T) {
        components[type] = component
    }

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    override fun <T> get(type: Class<T>): T {
        require(components.containsKey(type)) { "No component registered for $type" }
        return components[type] as T
    }

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    override fun <T> getQualified(key: QualifiedKey<T>): T {
        if (key.qualifier == null) {
            return get(key.type)
        }
        require(components.containsKey(key)) { "No component registered for $key" }
        return components[key] as T
    }

    override fun <T> getProvider(type: Class<T>): Provider<T> = Provider { get(type) }

    /** A set component holds the one component registered under the key, if any. */
    @Synchronized
    override fun <T> setOf(key: QualifiedKey<T>): Set<T> =
        if (components.containsKey(key) || (key.qualifier == null && components.containsKey(key.type))) setOf(getQualified(key)) else emptySet()
}
