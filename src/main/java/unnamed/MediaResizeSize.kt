package unnamed

/** The size pictures and videos are resized to before they are sent, as offered by the settings. */
enum class MediaResizeSize {
    /** Sent as they are. */
    ORIGINAL,
    LARGE,
    MEDIUM,
    SMALL
}
