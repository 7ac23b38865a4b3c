package unnamed

/** Writes a line to the app's debug log. */
object ALogUtilsImp {
    @JvmStatic
    fun log(tag: String, subTag: String, message: String) = AppLog.debug(tag, subTag, message)
}
