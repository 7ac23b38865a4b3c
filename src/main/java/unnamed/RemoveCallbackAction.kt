/*
 * When invoked, with or without a Throwable, removes the stored callback from the host's handler.
 */
package unnamed

class RemoveCallbackAction(@JvmField val host: CallbackHost, callback: PendingCallback) : (Throwable?) -> Unit
{
    @JvmField
    val callback: Runnable = callback

    override fun invoke(t: Throwable?)
    {
        host.handler.removeCallbacks(callback)
    }
}
