package unnamed

/**
 * Where an MMS's content stands: not yet downloaded, downloading, downloaded, failed or expired.
 */
enum class MmsContentState {
    NOT_DOWNLOADED,
    DOWNLOADING,
    DOWNLOADED,
    FAILED,
    EXPIRED
}
