package unnamed

/** A remote config update: the keys whose values changed. */
class ConfigUpdate(@JvmField val updatedKeys: Set<String>) {
    override fun toString(): String = "ConfigUpdate(updatedKeys=$updatedKeys)"
}

/** An error of remote config updates. */
class ConfigError(message: String?) : Exception(message)
