package unnamed

/** The parameters of the last report of a kind, as stored (see [AnalyticsParams]); equal to the same parameters. */
class AnalyticsEvent(private val serialized: String) {
    override fun toString(): String = serialized

    override fun equals(other: Any?): Boolean =
        (other is AnalyticsEvent || other is AnalyticsParams) && other.toString() == serialized

    override fun hashCode(): Int = serialized.hashCode()
}
