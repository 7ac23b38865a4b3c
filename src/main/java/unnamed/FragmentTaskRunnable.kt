package unnamed

/** Runs [action] on a screen: 3 on an audio quick share resets the recording (the audio focus was lost). */
class FragmentTaskRunnable(@JvmField val fragment: Any, @JvmField val action: Int) : Runnable {

    override fun run() {
        when {
            action == 3 && fragment is QuickShareRecordAudioFragment -> fragment.resetRecording()
            else -> Logger3.error("FragmentTaskRunnable", "run", "Unsupported action=$action for $fragment")
        }
    }
}
