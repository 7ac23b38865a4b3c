package unnamed

/** What the user is doing in a chat's input: nothing, typing, or recording. */
enum class ComposerState {
    IDLE,
    TYPING,
    RECORDING,
}
