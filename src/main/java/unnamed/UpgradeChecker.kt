/*
 * Answers upgrade checks and a few small callbacks for several UI parts. isUpgradeNeeded reports
 * an upgrade whenever a version check URL is configured or pending upgrade info is stored.
 * Otherwise it compares the stored latest version with the running one. isForcedUpdate always
 * returns false.
 */
package unnamed

import android.content.Context
import com.ixvano.android.msg.chats.quickshare.QuickShareRecyclerView

class UpgradeChecker : QuickShareRecyclerView.Callback, CheckUpdateAsyncTask.UpgradeCallback, ChatReadListener, PreviewEventListener {

    override fun isUpgradeNeeded(): Boolean {

        // Without a version check URL, compare the stored latest version with the running one
        return if (ConfigManager.INSTANCE.getValue("/application/serviceproviderext/appupgrade/newversioncheckurl", 0)
                .isEmpty()
        ) {
            if (UpgradeInfoStore.getPendingInfo() == null) {
                    // The preference defaults to the running version, so when nothing is stored
                    // the versions match and no upgrade is reported.
                    ActivityUtils.getAppVersion() != PreferenceStore.getInstance(true).getString("app_upgrade_app_latest_version", ActivityUtils.getAppVersion())
            } else {
                    true
            }
        } else  true

    }

    override fun isForcedUpdate(): Boolean {
        return false
    }

    override fun getInstallerName(context: Context): String {
        // getInstallerPackageName returns null when no installer is recorded, and that case yields
        // "".
        var installerPackageName: String? = context.packageManager.getInstallerPackageName(context.packageName)
        if (installerPackageName != null) {
            installerPackageName = LibraryVersionNames.safeValue(installerPackageName)
        }
        return installerPackageName ?: ""

    }

    override fun clearCsCallHeadFlag() {
        PreferenceStore.getInstance(false).remove("allow_cs_call_head")
    }

    companion object {
        @JvmStatic
        fun appendItem(
            itemsList: ArrayList<ListItemOption>,
            lastItem: ListItemOption,
            listItemOption: String
        ): ListItemOption {
            // lastItem is added but the returned option is not, so it reaches the list only if the
            // caller adds it or passes it back later.
            itemsList.add(lastItem)
            return ListItemOption(listItemOption)
        }
    }
}
