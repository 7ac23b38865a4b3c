package unnamed

/** Sends the file at [path] from the chat [fragment] again, on its UI thread, once its peer is unblocked. */
class PendingFileSend(@JvmField val fragment: BaseChatFragment, @JvmField val path: String?, @JvmField val requestCode: Int) :
    Runnable {
    override fun run() {
        fragment.runOnUiThread(DispatchTask(fragment, path, requestCode))
    }
}
