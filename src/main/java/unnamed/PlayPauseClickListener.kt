package unnamed

import android.view.View

/**
 * Play/pause of an audio recorder: plays the recorded clip from the chosen position, or pauses
 * it while it plays. The clip plays under the id -2 of the shared player.
 */
class PlayPauseClickListener(private val fragment: AudioRecorderFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        val audioManager = AudioServiceLocator.get() as AudioManagerImpl
        val path = fragment.recordingPath
        when {
            audioManager.isActive(-2) && audioManager.isPlaying -> audioManager.pausePlayback()
            audioManager.isActive(-2) -> audioManager.resumePlayback(-2, path)
            else -> {
                audioManager.addListener(fragment)
                audioManager.play(fragment, path, -2)
                if (fragment.seekProgress > 0) audioManager.playFrom(fragment.seekProgress, -2, path)
            }
        }
        fragment.updateViews()
    }
}
