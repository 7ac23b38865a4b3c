/*
 * Shows one audio file's name, its playing time and a seek bar, and follows the shared player's
 * clip keyed -1. While resumed, the screen is registered with the shared audio service as a
 * listener. Progress ticks move the bar and the time, and the end of the clip resets both to 0.
 * Releasing the bar seeks the player, which first loads this file when another clip is active.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import com.ixvano.android.msg.R
import java.io.File

/**
 * Shows the audio file being played (FILE_PATH argument) with its position: the time and a seek
 * bar that moves the playback. Playback runs in the shared player under the id -1; with
 * EXTRA_START_AUDIO_PLAY the owning screen starts it.
 */
class AudioPlayerFragment : WmcBaseFragment(), AudioPlayerListener, SeekBar.OnSeekBarChangeListener {

    private var filePath: String? = null
    private var seekBar: SeekBar? = null
    private var timeView: TextView? = null

    init {
        logTag = "AudioPlayerFragment"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.audio_player_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        filePath = arguments?.getString(EXTRA_FILE_PATH)
        view.findViewById<TextView>(R.id.tv_audio_player_name).text = filePath?.let { File(it).name }
        timeView = view.findViewById(R.id.tv_audio_player_time)
        seekBar = view.findViewById<SeekBar>(R.id.sb_audio_player_position).also {
            // Starts from the duration read from the file, which is 0 when it cannot be read, so
            // the bar has no range until a progress tick corrects it.
            it.max = AudioDurationCalculator.getDuration(filePath)
            it.setOnSeekBarChangeListener(this)
        }
        showPosition(0)
    }

    override fun onResume() {
        super.onResume()
        (AudioServiceLocator.getInstance() as AudioManagerImpl).addListener(this)
    }

    /**
     * Removing the listener only stops the updates: a clip that is playing keeps playing while the
     * screen is paused.
     */
    override fun onPause() {
        (AudioServiceLocator.getInstance() as AudioManagerImpl).removeListener(this)
        super.onPause()
    }

    private fun showPosition(position: Int) {
        seekBar?.progress = position
        timeView?.text = RecordingUtils.formatDuration(position.toLong(), false)
    }

    override fun onAudioPlayProgress(duration: Int, position: Int) {
        postToUi(Runnable {
            // Only a positive duration that differs from the current max replaces it; for example,
            // a max of 0 from an unreadable file becomes 95000 on a tick reporting 95000.
            if (seekBar?.max != duration && duration > 0) seekBar?.max = duration
            showPosition(position)
        })
    }

    override fun onAudioPlayFinish(playElapsedTime: Int, position: Int) {
        postToUi(Runnable { showPosition(0) })
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Only a user drag updates the label, so it previews the target time while the player
        // stays where it is until the touch ends.
        if (fromUser) timeView?.text = RecordingUtils.formatDuration(progress.toLong(), false)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    /**
     * The player clamps the released position to the range from 0 to the clip's duration.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar) {
        (AudioServiceLocator.getInstance() as AudioManagerImpl).playFrom(seekBar.progress, -1, filePath)
    }

    companion object {
        const val EXTRA_FILE_PATH = "com.ixvano.android.msg.intent.extra.FILE_PATH"
    }
}
