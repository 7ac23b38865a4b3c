package unnamed

/** Schedules what follows the user's resize choice. */
interface ResizeListener {
    /** The resize is skipped: the pre-processing goes on. */
    fun scheduleResizeSkip()

    /** The chosen resize is done. */
    fun scheduleProcessResize()
}
