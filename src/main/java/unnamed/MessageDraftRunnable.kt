package unnamed

/**
 * On the UI thread, puts the saved draft [data] (of type [fileType]) of the chat [fragment] back
 * in the composer of [holder]; only text drafts are restored. [type] 0: a chat's draft.
 */
class MessageDraftRunnable(
    @JvmField val fragment: BaseChatFragment,
    @JvmField val holder: ComposerLifecycleHolder,
    @JvmField val data: ByteArray,
    @JvmField val fileType: FileReference,
    @JvmField val type: Int,
) : Runnable {
    override fun run() {
        if ("text" != fileType.mainType) {
            AppLog.warn(fragment.logTag, "restoreDraft", "Draft of type ${fileType.getMimeType(0)} not restored")
            return
        }
        holder.restoreDraft(String(data, Charsets.UTF_8))
    }
}
