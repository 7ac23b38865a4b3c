package unnamed

/**
 * The camera permission asked for by a chat details screen to take its background picture: once
 * granted, the camera is opened (its picture comes back as request 38, see
 * [ChatDetailsBaseFragment.onActivityResult]).
 */
class ChatBackgroundCameraRequest(fragment: ChatDetailsBaseFragment) :
    PermissionRequestCallback(fragment, "android.permission.CAMERA") {

    override fun onPermissionRequestResult(permissions: Map<String, Boolean>, fragment: WmcBaseFragment) {
        if (permissions["android.permission.CAMERA"] != true || !ActivityStateChecker.isAlive(fragment)) {
            return
        }
        val intent = CallsFactory.intentFactory().cameraCaptureIntent(fragment.activity)
        fragment.startActivityForResult(intent, 38)
    }
}
