package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import com.ixvano.android.msg.media.camera.CameraVideoFragment
import java.io.File

/**
 * Send button of a capture screen, selected by [action]: 0 hands the clip of an audio recorder to
 * its panel listener; 2 returns the recorded video of a video screen to the caller, or sends the
 * items picked in a gallery.
 */
class SendClickListener @JvmOverloads constructor(private val target: Any, private val action: Int = 0) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            0 -> sendRecording(target as AudioRecorderFragment)
            2 -> if (target is GalleryFragment) target.selectionListener?.sendSelection() else sendVideo(target as CameraVideoFragment)
            else -> AppLog.warning("SendClickListener", "onClick", "Unknown action $action for $target")
        }
    }

    private fun sendRecording(fragment: AudioRecorderFragment) {
        val path = fragment.recordingPath
        if (path.isEmpty() || RecordingUtils.isInvalidRecording(path)) return
        fragment.stopAudioPlayback()
        fragment.panelListener?.onMediaSelected(path, "audio/mp4")
        // The clip now belongs to the chat; the recorder starts over without deleting it.
        (AudioServiceLocator.get() as AudioManagerImpl).removeListener(fragment)
        fragment.recordingPath = ""
        fragment.seekProgress = -1
        fragment.updateViews()
    }

    private fun sendVideo(fragment: CameraVideoFragment) {
        val activity = fragment.activity ?: return
        val fileId = fragment.capturedFileId ?: return
        val file: File = FileManagerProvider.getInstance().getFile(fileId)
        val result = Intent()
        result.putExtra("com.ixvano.android.msg.intent.extra.CAMERA_VIDEO", Uri.fromFile(file))
        result.putExtra("com.ixvano.android.msg.intent.extra.FILE_PATH", file.path)
        fragment.openChatUri?.let { result.putExtra("com.ixvano.android.msg.intent.extra.OPEN_CHAT_URI", it) }
        activity.setResult(Activity.RESULT_OK, result)
        activity.finish()
    }
}
