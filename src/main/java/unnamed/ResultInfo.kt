package unnamed

/**
 * The result of a media processing request ([ProcessorListener]): [requestId] and [txId] name the
 * request and its file transfer, [notificationExtraData] is handed back to the notification that
 * shows it, [extras] carries what the requester asked to get back.
 */
open class ResultInfo(val requestId: Int, val txId: String?, val notificationExtraData: String?) {

    var extras: ResultExtras? = null

    override fun toString(): String =
        "${javaClass.simpleName}{requestId=$requestId, txId=$txId, notificationExtraData=$notificationExtraData, extras=$extras}"
}
