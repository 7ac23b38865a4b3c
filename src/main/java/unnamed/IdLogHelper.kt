package unnamed

/**
 * Logs an id after a message prefix at debug level ("contactId=" and 12 give "contactId=12").
 */
object IdLogHelper {

    @JvmStatic
    fun logId(id: Long, prefix: String?, tag: String?, method: String?) =
        AppLog.debug(tag, method, prefix + id)
}
