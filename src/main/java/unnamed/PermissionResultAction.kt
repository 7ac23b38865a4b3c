package unnamed

/**
 * What a fragment does once a permission it asked for is granted, chosen by [type]: 5 opens the
 * camera to take the default chat background of a [SettingsListFragment] (request code 38).
 */
class PermissionResultAction(@JvmField val target: Any, @JvmField val type: Int) : Runnable {
    override fun run() {
        when (type) {
            5 -> {
                val fragment = target as SettingsListFragment
                val activity = fragment.activity ?: return
                fragment.startActivityForResult(IntentCreator.createCameraIntent(activity), 38)
            }
            else -> AppLog.warn("PermissionResultAction", "run", "Unknown type=$type")
        }
    }
}
