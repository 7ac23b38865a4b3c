package unnamed

/**
 * What the photo camera is opened for. The declaration order matters: the camera derives the
 * image preview features from the ordinal (plain photo, selfie sticker, crop, sketch background).
 */
enum class CameraMode {
    /** A plain photo. */
    NONE,

    /** A selfie for a selfie sticker: front camera, no preview editing. */
    SELFIE_STICKER,

    /** A photo to be cropped (e.g. a profile picture). */
    CROP_IMAGE,

    /** A photo used as a shared sketch background. */
    SKETCH_IMAGE
}
