package unnamed

/** The parameters of an analytics report ("name=value" pairs), compared by their text. */
class AnalyticsParams(private val pairs: List<Pair<String, *>>) {
    override fun toString(): String = pairs.joinToString(";") { "${it.first}=${it.second}" }

    override fun equals(other: Any?): Boolean =
        (other is AnalyticsParams || other is AnalyticsEvent) && other.toString() == toString()

    override fun hashCode(): Int = toString().hashCode()
}
