package unnamed

/** How much pictures are sharpened, as offered by the settings. */
enum class ImageSharpenLevel {
    NONE,
    LOW,
    MEDIUM,
    HIGH
}
