package unnamed

/** A screen that may run a recorder, stopped when the screen loads in the background. */
interface RecorderController {
    fun stopRecorder()
}
