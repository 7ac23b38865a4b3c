package unnamed

/** State of the ongoing call's overlay controls: fading in, fading out, or standing still. */
enum class ControlsState {
    FADE_IN,
    FADE_OUT,
    STOPPED
}
