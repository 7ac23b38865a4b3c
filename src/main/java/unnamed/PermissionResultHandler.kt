package unnamed

import android.Manifest
import android.os.Bundle

/**
 * The answer to the camera permission the shared sketch asks before taking a photo for its
 * background ([kind] 5): once granted, the photo is taken as if the option were chosen again.
 */
class PermissionResultHandler(fragment: SharedSketchFragment, private val kind: Int) :
    PermissionRequestCallback(fragment, Manifest.permission.CAMERA) {

    override fun onPermissionRequestResult(permissions: Map<String, Boolean>, fragment: WmcBaseFragment) {
        if (permissions[Manifest.permission.CAMERA] != true) {
            AppLog.info(fragment.logTag, "onPermissionRequestResult", "camera permission denied (kind=$kind)")
            return
        }
        (fragment as? SharedSketchFragment)?.onDialogResult(
            "com.ixvano.android.msg.CALLS_SHARE_SKETCH_SELECT_BACKGROUND",
            "com.ixvano.android.msg.TAKE_A_PHOTO",
            DialogBundle(Bundle())
        )
    }
}
