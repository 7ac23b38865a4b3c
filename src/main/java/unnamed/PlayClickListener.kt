package unnamed

import android.content.Intent
import android.view.View
import com.ixvano.android.msg.media.camera.CameraVideoFragment

/**
 * Click handler selected by [action]: 0 plays or pauses the audio player screen's file, 1 plays the video just recorded on a video screen (in a
 * player app), 3 leaves a preview screen (its toolbar's back button).
 */
class PlayClickListener(private val target: Any, private val action: Int) : View.OnClickListener {

    /** The play/pause button of the audio player screen (action 0). */
    constructor(target: Any) : this(target, 0)

    override fun onClick(view: View?) {
        when (action) {
            1 -> {
                val fragment = target as CameraVideoFragment
                val fileId = fragment.capturedFileId ?: return
                val path = FileManagerProvider.getInstance().getFile(fileId).path
                val uri = FileUriProvider.instance.getExternalUri(path, "video/mp4") ?: return
                val intent = Intent(Intent.ACTION_VIEW).setDataAndType(uri, "video/mp4")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                ActivityUtils.tryStartActivity(fragment, intent)
            }
            0 -> {
                val activity = target as com.ixvano.android.msg.media.ui.AudioPlayerActivity
                val player = AudioServiceLocator.getInstance() as AudioManagerImpl
                when {
                    player.isActive(-1) && player.isPlaying -> player.pausePlayback()
                    player.isActive(-1) -> player.resumePlayback(-1, activity.filePath)
                    else -> player.play(activity, activity.filePath, -1)
                }
                activity.setupBottomBar()
            }
            3 -> (target as WmcBaseFragment).activity?.onBackPressed()
            else -> AppLog.warning("PlayClickListener", "onClick", "Unknown action $action for $target")
        }
    }
}
