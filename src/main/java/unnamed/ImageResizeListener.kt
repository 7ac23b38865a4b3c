package unnamed

/** Schedules the steps of a picture's resize; each implementer does the ones it is made for. */
interface ImageResizeListener {
    /** Schedules the resize of the picture. */
    fun processResizeOptions() {}

    /** Schedules the next pre-processing step without waiting for the resize. */
    fun processResizeOptionsAsync() {}

    /** Schedules the next pre-processing step after the resize options. */
    fun scheduleResizeOptions() {}

    /** Schedules the resize of the picture to the chosen size. */
    fun scheduleResize() {}
}
