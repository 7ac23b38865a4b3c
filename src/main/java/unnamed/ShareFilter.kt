package unnamed

/** What a chat lets the user share: anything ([NONE] filters nothing), no files, or nothing. */
enum class ShareFilter {
    NONE,
    NO_FILES,
    NOTHING,
}
