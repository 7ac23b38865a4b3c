package unnamed

/** Where an analytics report is sent: the key of its server address. */
class AnalyticsApiParams(@JvmField val urlKey: String) {
    override fun toString(): String = "AnalyticsApiParams{urlKey=$urlKey}"
}
