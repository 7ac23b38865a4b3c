package unnamed

/**
 * A unique marker value known by its [name] (compared by identity, shown as its name).
 */
class NamedSymbol(@JvmField val name: String) {
    override fun toString(): String = name
}
