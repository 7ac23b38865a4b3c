/*
 * Runs one of four click behaviours, chosen by the action code given at construction, after
 * casting the held target to the type that behaviour needs. Code 0 passes a recorded file path to
 * the panel's listener and resets the recorder only when the listener reports it handled the path.
 * Code 1 and any other code close the hosting activity, and code 2 turns the camera flash icon
 * off.
 */
package unnamed

import android.content.Intent
import android.text.TextUtils
import android.view.View

import com.ixvano.android.msg.contacts.list.ui.ContactsListFragment
import com.ixvano.android.msg.media.camera.CameraPhotoFragment

class ClickActionListener5(val target: ActivityContextHolder, val action: Int)
    : View.OnClickListener {
    override fun onClick(view: View) {
        when(action) {
            0 ->{
                // Each action code must be paired with a target of the matching type, or this cast
                // throws ClassCastException.
                val recorder = target as RecorderPanel
                if(!TextUtils.isEmpty(recorder.recordingPath)){
                    val intent = Intent()
                    intent.putExtra("com.ixvano.android.msg.intent.extra.FILE_URI", recorder.recordingPath)
                    // A null listener makes this comparison false, so the recording is kept.
                    val hand = recorder.panelListener?.handleResult(6, intent) == true
                    if(hand){
                        Logger2.trace(recorder.logTag, "resetRecorder", "")
                        (AudioServiceLocator.get() as AudioPlaybackService).release(recorder)
                        recorder.stopAudioPlayback()
                        recorder.recordStartTime = 0L
                        recorder.seekProgress = -1
                        recorder.recordingPath = ""
                        RecordingUtils.clearRecording(recorder)
                        recorder.updateViews()
                    }

                    return
                }
                return
            }
            1 -> {
                (target as ChatDetailsBaseFragment).activity!!.finish()
                return
            }
            2 -> {
                (target as CameraPhotoFragment).updateFlashIcon(false)
                return
            }
            else -> {
                (target as ContactsListFragment).activity?.finish()
                return
            }
        }
    }
}
