package unnamed

import android.view.View

/**
 * Retake of an audio recorder: drops the recorded clip so a new one can be recorded.
 */
class RetakeClickListener(private val fragment: AudioRecorderFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        fragment.handleFileDeletion()
        fragment.updateViews()
    }
}
