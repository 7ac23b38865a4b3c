package unnamed

import com.dortatra.wcl.COMLibApp
import com.ixvano.android.msg.R

/**
 * The announcement recommending the given [permissions] (for example the notifications one),
 * shown in the announcement bar of a screen while one of them is not granted.
 */
class PermissionChecker(@JvmField val permissions: Array<String>) : AnnouncementPlugin {

    private var controller: AnnouncementController? = null

    /** Whether some recommended permission is not granted yet. */
    fun hasRecommendedPermissions(): Boolean = permissions.any { !PermissionHelper.hasPermission(it) }

    override fun attach(controller: AnnouncementController) {
        this.controller = controller
    }

    override fun start() {
        val target = controller ?: return
        if (!hasRecommendedPermissions()) {
            target.removeByFlags(FLAG_RECOMMENDED_PERMISSIONS)
            return
        }
        val text = COMLibApp.getContext()?.getString(R.string.announcement_permissions_recommended)
        target.enqueue(AnnouncementEvent(FLAG_RECOMMENDED_PERMISSIONS, text, System.currentTimeMillis(), 0, 0, 0, true, null))
    }

    override fun pause() {}

    override fun stop() {
        controller?.removeByFlags(FLAG_RECOMMENDED_PERMISSIONS)
        controller = null
    }

    companion object {
        /** The announcement flag of the recommended permissions. */
        const val FLAG_RECOMMENDED_PERMISSIONS = 0x400000
    }
}
