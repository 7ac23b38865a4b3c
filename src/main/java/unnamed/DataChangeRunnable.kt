package unnamed

/**
 * Runnable that reports a change of data to its owner; [action] says which change:
 * 1 - a setting's state changed: the owner (a [SettingsUpdateListener] screen) rebuilds its list;
 * 2 - the camera screen starts: it shows the camera mode it was opened for.
 */
class DataChangeRunnable(@JvmField val owner: Any, @JvmField val action: Int) : Runnable {

    override fun run() {
        when (action) {
            1 -> {
                val listener = owner as? SettingsUpdateListener
                if (listener != null) {
                    listener.onSettingStateChanged()
                } else {
                    AppLog.warn(TAG, "run", "Owner does not listen to setting changes: $owner")
                }
            }
            2 -> {
                // The camera screen opens on the mode it was asked for: video, or photo otherwise.
                val activity = owner as com.ixvano.android.msg.media.camera.CameraActivity
                val type = activity.intent?.getStringExtra("com.ixvano.android.msg.intent.extra.EXTRA_CAMERA_TYPE")
                activity.scheduleMode(if (type == "com.ixvano.android.msg.intent.extra.CAMERA_VIDEO") 2 else 1)
            }
            else -> AppLog.error(TAG, "run", "Unknown action=$action for owner=$owner")
        }
    }

    companion object {
        private const val TAG = "DataChangeRunnable"
    }
}
