package unnamed

/** A resource of a media processing request could not be processed, because of [error]. */
class ProcessingFailure(requestId: Int, txId: String?, notificationExtraData: String?, @JvmField val error: Throwable) :
    ResultInfo(requestId, txId, notificationExtraData) {

    companion object {
        /** The failure of the request [info] (its ids and extras) because of [error]. */
        @JvmStatic
        fun from(info: ResultInfo, error: Throwable): ProcessingFailure =
            ProcessingFailure(info.requestId, info.txId, info.notificationExtraData, error).also { it.extras = info.extras }
    }
}
