package unnamed

import android.view.View

/**
 * Progress wheel of an audio recorder, shown while recording: a tap ends the recording.
 */
class ProgressWheelClickListener(private val fragment: AudioRecorderFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        fragment.stopAudioRecording()
    }
}
