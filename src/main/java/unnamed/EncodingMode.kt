package unnamed

/**
 * How a loaded resource is written to the disk cache.
 */
enum class EncodingMode {
    /** The original source data is written. */
    SOURCE,

    /** The transformed resource is written. */
    TRANSFORMED,

    /** Nothing is written. */
    NONE
}
