package unnamed

/** A media processing request ([ProcessorParams]) ended: its resources were handled. */
class ProcessingSuccess(requestId: Int, txId: String?, notificationExtraData: String?) :
    ResultInfo(requestId, txId, notificationExtraData)
