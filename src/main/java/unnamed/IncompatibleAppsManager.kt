/*
 * Finds an installed, enabled app from a list of incompatible packages, each with a version range.
 * The list is parsed from JSON once and cached in incompatibleApps, with incompatibleAppsLoaded
 * guarding the load. An empty source yields an empty list and an empty result. Each entry is then
 * checked against PackageManager, and the first that matches is returned.
 */
package unnamed

import android.content.pm.PackageManager
import android.os.Build
import com.google.gson.reflect.TypeToken

object IncompatibleAppsManager {

    var incompatibleAppsLoaded = false

    lateinit var incompatibleApps: ArrayList<IncompatibleApp>

    /**
     * @return The package name of an incompatible application, or empty if none is present.
     *         If multiple incompatible apps are installed, only the package name of one of them is returned.
     */
    fun findIncompatibleEnabledApp(packageManager: PackageManager): String {


        if (!incompatibleAppsLoaded) {
            val appStatusList = ""
            if (appStatusList.isEmpty()) {
                // An empty list means no app is treated as incompatible
                incompatibleApps = ArrayList<IncompatibleApp>()
                incompatibleAppsLoaded = true
                return ""
            }

            val type = object: TypeToken<List<IncompatibleApp>>() {}.type
            incompatibleApps = JsonConverter().fromJson(appStatusList, type)
            incompatibleAppsLoaded = true
        }

        // An entry matches when its package is installed and enabled and its version code lies
        // within minVersion to maxVersion inclusive; for example, a range of 100 to 200 matches
        // version 150 but not 201.
        val app = incompatibleApps.firstOrNull { incompatibleApp ->
            val packageName = incompatibleApp.packageName
            val minVersion: Long = incompatibleApp.minVersion.toLong()
            val maxVersion: Long = incompatibleApp.maxVersion.toLong()

            try {
                val applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
                if (!applicationInfo.enabled) {
                    return@firstOrNull false
                }
                val packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA)
                val versionCode: Long = if (ActivityStateChecker.isAtLeastSdk(Build.VERSION_CODES.P)) (packageInfo.longVersionCode.toInt() shr 32).toLong() else packageInfo.versionCode.toLong()

                minVersion <= versionCode && versionCode <= maxVersion
            } catch (exception: PackageManager.NameNotFoundException) {
                Logger2.info("IncompatibleAppsManager", "isAppIncompatibleAndEnabled", "Unable to find package with name $packageName. ${exception.message}")
                false
            }
        }
        return app?.packageName ?: ""
    }

}
