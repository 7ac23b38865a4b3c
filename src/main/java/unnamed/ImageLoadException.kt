package unnamed

/** Why an image could not be loaded; [cause] is the error of the image library. */
class ImageLoadException(message: String?, cause: Throwable?) : Exception(message, cause)
