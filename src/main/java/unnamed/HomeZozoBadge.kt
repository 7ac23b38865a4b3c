/*
 * Requests a launcher badge update by sending a broadcast explicitly addressed to a receiver
 * inside one fixed package. The extras carry the flattened component to badge, a badge-on flag and
 * the message count. On API 28 and above it also adds this app's signing certificate as the
 * secret-key extra. Each extra key is built by joining that package name with a fixed suffix.
 */
package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

/**
 * Badge that does work using HomeZOZO specific broadcast
 */
class HomeZozoBadge : Badger {

    val packageName = "com.ixvano.android.homezozo"

    val requestAction = TextJoin.join("com.ixvano.android.homezozo", ".action.REQUEST_BADGE_UPDATE")

    val countExtra = TextJoin.join("com.ixvano.android.homezozo", ".badge.COUNT")

    val badgeOnExtra = TextJoin.join("com.ixvano.android.homezozo", ".badge.BADGE_ON")

    val secretKeyExtra = TextJoin.join("com.ixvano.android.homezozo", ".badge.SECRET_KEY")

    val componentNameExtra = TextJoin.join("com.ixvano.android.homezozo", ".badge.COMPONENT_NAME")

    /**
     * getPackageInfo on the app's own package can throw NameNotFoundException, which is passed on
     * to the caller.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    override fun applyBadge(context: Context, componentName: ComponentName, nrOfMessages: Int) {
        val intent = Intent(requestAction)
        // The receiver class name is the package name followed by
        // ".badge.RequestBadgeUpdateReceiver".
        val pkgName = RcsNotificationSetting.appendTwo(StringBuilder(), packageName, ".badge.RequestBadgeUpdateReceiver")

        // Setting an explicit component limits delivery of the broadcast to that one receiver.
        intent.component = ComponentName(packageName, pkgName)
        intent.putExtra(componentNameExtra, componentName.flattenToString())
        intent.putExtra(badgeOnExtra, true)
        intent.putExtra(countExtra, nrOfMessages)

        // get app signature to put on secret key extra
        val packageManager = context.packageManager
        val contextPackageName = context.packageName
        val flagFlags = PackageManager.GET_SIGNING_CERTIFICATES

        // as of android 9 use signing information to get app certificate
        var appSignature = ""
        // Below API 28 the signature stays empty, so the secret-key extra is left out of the
        // intent.
        if (ActivityStateChecker.isApiLevelAtLeast(28)) {
            val packageInfo = packageManager.getPackageInfo(contextPackageName, flagFlags)
            val signingInfo = packageInfo?.signingInfo
            if (signingInfo != null) {
                val signingCertificateHistory = signingInfo.signingCertificateHistory
                if (signingCertificateHistory.isNotEmpty()) {
                    appSignature = signingCertificateHistory[0].toCharsString()
                }
            }
        }

        // only send the secret key when a signature was found
        if (StringChecks.isNotNullOrEmpty(appSignature)) {
            intent.putExtra(secretKeyExtra, appSignature)
        }
        context.sendBroadcast(intent)
    }

    /**
     * Lists the single package this badge can serve, matching the package the broadcast targets.
     */
    override fun getSupportedPackages(): List<String> {
        return listOf("com.ixvano.android.homezozo")
    }

    override fun toString(): String {
        return "HomeZOZOBadge"
    }

}
