package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.graphics.drawable.IconCompat
import com.dortatra.wcl.COMLibApp
import java.util.concurrent.Executors

/**
 * The launcher's dynamic shortcuts of the app: the default ones (new chat, new group chat, invite
 * friends) and one share shortcut per recent conversation. They are rebuilt by [ShortcutBuildTask]
 * on a worker thread, one build at a time; a build asked for while one runs follows it.
 */
class ShortcutsManager(@JvmField val context: Context) {

    /** Whether the shortcuts were built once in this process. */
    @Volatile
    @JvmField
    var shortcutsCreated = false

    /** Whether a build runs now. */
    @Volatile
    @JvmField
    var isBuilding = false

    private var pendingOption = 0

    private val executor = Executors.newSingleThreadExecutor()

    /**
     * Rebuilds the shortcuts that [option] names (bit 2 the default ones, bit 4 the share ones;
     * 1 only the missing ones); while a build runs, this one follows it.
     */
    @Synchronized
    fun buildShortcuts(option: Int) {
        if (isBuilding) {
            pendingOption = pendingOption or option
            return
        }
        isBuilding = true
        executor.execute(ShortcutBuildTask(this, option))
    }

    /** A build ended with [result]: the build asked for meanwhile, if any, starts. */
    fun onBuildFinished(result: Int) {
        Logger2.info("ShortcutsManager", "onBuildFinished", "result=$result")
        val next = synchronized(this) {
            val option = pendingOption
            pendingOption = 0
            option
        }
        if (next != 0) {
            buildShortcuts(next)
        }
    }

    companion object {
        /** The app's shortcuts manager, built once the chat list loads. */
        @JvmStatic
        val instance: ShortcutsManager by lazy { ShortcutsManager(COMLibApp.getContext()) }

        /**
         * A shortcut [id] labelled [shortLabel] ([longLabel] where there is room) with the icon
         * [icon] (a drawable; none when 0), that starts [intent], at [rank], shown for the launcher
         * activity [activity].
         */
        @JvmStatic
        fun buildShortcut(context: Context, id: String, @StringRes shortLabel: Int, @StringRes longLabel: Int, @DrawableRes icon: Int,
                          intent: Intent, rank: Int, activity: ComponentName?): ShortcutInfoCompat {
            val builder = ShortcutInfoCompat.Builder(context, id)
                .setShortLabel(context.getString(shortLabel))
                .setLongLabel(context.getString(longLabel))
                .setIntent(intent)
                .setRank(rank)
            if (icon != 0) {
                builder.setIcon(IconCompat.createWithResource(context, icon))
            }
            if (activity != null) {
                builder.setActivity(activity)
            }
            return builder.build()
        }
    }
}
