package unnamed

/** The group conversations under the name part of the app uses: the [CallGroupManager]. */
object GroupChatManager {
    @JvmStatic
    fun instance(): CallGroupManager = CallGroupManager.getInstance()

    @JvmStatic
    fun getInstance(): CallGroupManager = CallGroupManager.getInstance()
}
