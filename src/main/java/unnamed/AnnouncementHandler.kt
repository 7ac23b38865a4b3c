package unnamed

import android.os.Bundle

/**
 * Clicks on announcements that ask for permissions: the data of such an announcement holds the
 * permissions under [EXTRA_PERMISSIONS], which the screen then requests.
 */
object AnnouncementHandler {

    const val EXTRA_PERMISSIONS = "com.ixvano.android.msg.ANNOUNCEMENT_PERMISSIONS"
    private const val REQUEST_PERMISSIONS = 70

    /** Requests the permissions [announcement] names; false when it names none. */
    @JvmStatic
    fun handleClick(fragment: WmcBaseFragment, announcement: AnnouncementEvent): Boolean {
        val permissions = (announcement.data as? Bundle)?.getStringArray(EXTRA_PERMISSIONS) ?: return false
        if (permissions.isEmpty()) {
            return false
        }
        @Suppress("DEPRECATION")
        fragment.requestPermissions(permissions, REQUEST_PERMISSIONS)
        return true
    }
}
