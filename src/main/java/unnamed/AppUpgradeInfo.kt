package unnamed

/**
 * A mandatory app upgrade the service asks for: the dialog's [title] and [message], and the
 * upgrade's [information] (the configuration values under
 * /application/serviceproviderext/appupgrade: "whatsnew", "upgradeurl").
 */
class AppUpgradeInfo(
    @JvmField val title: String,
    @JvmField val message: String,
    @JvmField val information: Information
) {
    /** The configuration values of the upgrade, by path. */
    class Information(private val values: Map<String, Any?>) {
        fun getValue(path: String): Any? = values[path]
    }
}
