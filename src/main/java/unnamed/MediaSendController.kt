package unnamed

/** Sends picked media; its [listener] is told of each file sent ([CallbackRunnable] kind 6). */
class MediaSendController(@JvmField val listener: Listener) {

    /** Told whether a processed file was sent, with the extra information of its request. */
    fun interface Listener {
        fun onMediaSent(sent: Boolean, extraInfo: String?)
    }
}
