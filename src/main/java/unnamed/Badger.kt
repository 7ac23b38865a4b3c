package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager

/**
 * Shows the number of unread messages as a badge on the app's launcher icon, for the launchers
 * (home apps) that it supports.
 */
interface Badger {
    /**
     * Sets the badge of the launcher activity [componentName] to [nrOfMessages] (0 clears it).
     *
     * @throws PackageManager.NameNotFoundException when the launcher or this app is not found.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun applyBadge(context: Context, componentName: ComponentName, nrOfMessages: Int)

    /** The package names of the launchers that this badger works with. */
    fun getSupportedPackages(): List<String>
}
