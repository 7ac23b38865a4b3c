package unnamed

import android.Manifest
import android.view.View

/**
 * Microphone of an audio recorder: starts recording a new clip (asking for the microphone
 * permission first when needed) within the recorder's time and size limits.
 */
class MicrophoneClickListener(private val fragment: AudioRecorderFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        if (!PermissionHelper.isPermissionGranted(Manifest.permission.RECORD_AUDIO)) {
            PermissionHelper.requestPermissions(fragment.activity, arrayOf(Manifest.permission.RECORD_AUDIO), REQUEST_CODE)
            return
        }
        val audioManager = AudioServiceLocator.get() as AudioManagerImpl
        if (audioManager.isRecording) return
        if (!RecordingUtils.requestAudioFocus(fragment)) {
            AppLog.warning(fragment.logTag, "onMicrophoneClick", "Audio focus not granted, not recording")
            return
        }
        fragment.stopAudioPlayback()
        fragment.recordingPath = RecordingUtils.createRecordingPath()
        fragment.seekProgress = -1
        if (!audioManager.listeners.contains(fragment)) audioManager.listeners.add(fragment)
        audioManager.startRecording(fragment.recordingPath, fragment.maxTime, fragment.maxSize)
    }

    companion object {
        private const val REQUEST_CODE = 64
    }
}
