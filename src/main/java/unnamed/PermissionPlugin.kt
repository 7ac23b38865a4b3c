package unnamed

import com.dortatra.wcl.COMLibApp
import com.ixvano.android.msg.R

/**
 * The announcement asking for the permissions the app needs (the contacts), shown in the
 * announcement bar of a screen while one of them is not granted.
 */
class PermissionPlugin : AnnouncementPlugin {

    private var controller: AnnouncementController? = null

    override fun attach(controller: AnnouncementController) {
        this.controller = controller
    }

    override fun start() {
        val target = controller ?: return
        if (REQUIRED.all { PermissionHelper.hasPermission(it) }) {
            target.removeByFlags(FLAG_REQUIRED_PERMISSIONS)
            return
        }
        val text = COMLibApp.getContext()?.getString(R.string.announcement_permissions_required)
        target.enqueue(AnnouncementEvent(FLAG_REQUIRED_PERMISSIONS, text, System.currentTimeMillis(), 0, 0, 0, true, null))
    }

    override fun pause() {}

    override fun stop() {
        controller?.removeByFlags(FLAG_REQUIRED_PERMISSIONS)
        controller = null
    }

    companion object {
        /** The announcement flag of the required permissions. */
        const val FLAG_REQUIRED_PERMISSIONS = 0x200000

        private val REQUIRED = arrayOf("android.permission.READ_CONTACTS")
    }
}
