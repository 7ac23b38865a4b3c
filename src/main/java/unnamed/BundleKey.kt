package unnamed

/**
 * A typed key of a [DialogBundle] value: the value put under [name] is of type [T].
 */
class BundleKey<T>(@JvmField val name: String) {
    override fun toString(): String = name
}
