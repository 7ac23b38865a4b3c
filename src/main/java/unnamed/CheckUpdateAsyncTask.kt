package unnamed

import android.content.Context

/** The names under which the check for a new version of the app ([CheckForUpdateTask]) asks about the app. */
object CheckUpdateAsyncTask {

    /** Tells the upgrade check about the installed app. */
    interface UpgradeCallback {
        /** Whether a newer version than the installed one is due. */
        fun isUpgradeNeeded(): Boolean

        /** Whether the upgrade may not be put off. */
        fun isForcedUpdate(): Boolean

        /** The package that installed the app (its store), "" when unknown. */
        fun getInstallerName(context: Context): String
    }
}
