package unnamed

import android.Manifest

/**
 * The answer to the camera permission asked when the user accepts a video upgrade of a call: once
 * granted, the accept is handled again by the call screen (with the same overlay data), now with
 * the camera available.
 */
class VideoUpgradePermissionCallback(fragment: OngoingCallFragment, private val data: DialogBundle) :
    PermissionRequestCallback(fragment, Manifest.permission.CAMERA) {

    override fun onPermissionRequestResult(permissions: Map<String, Boolean>, fragment: WmcBaseFragment) {
        if (permissions[Manifest.permission.CAMERA] != true) {
            AppLog.info(fragment.logTag, "onPermissionRequestResult", "camera permission denied, video upgrade not accepted")
            return
        }
        (fragment as? OngoingCallFragment)?.handleOverlayAction(
            "com.ixvano.android.msg.OVERLAY_ID_VIDEO_UPGRADE_ACCEPT",
            "com.ixvano.android.msg.VIDEO_SHARE_ACCEPT",
            data
        )
    }
}
