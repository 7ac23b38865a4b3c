package unnamed

/**
 * Listener of an audio recording: told when recording starts, stops (the file is ready) and
 * fails. The start and error events are delivered as [onAudioRecordStart] and
 * [onAudioRecordError]; by default these forward to [onRecordStart] and [onRecordError], the
 * names some screens implement instead.
 */
interface AudioRecordListener {

    /** Recording started. */
    fun onAudioRecordStart() {
        onRecordStart()
    }

    /** Recording stopped; the recorded file is complete. */
    fun onAudioRecordStop()

    /** Recording failed. */
    fun onAudioRecordError() {
        onRecordError()
    }

    /** Recording started (see [onAudioRecordStart]). */
    fun onRecordStart() {}

    /** Recording failed (see [onAudioRecordError]). */
    fun onRecordError() {}
}
