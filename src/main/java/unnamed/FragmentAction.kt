package unnamed

/**
 * An action run on the UI thread of the location screen; [kind] 6: the chat's chatbot changed, so
 * the send button is set up again ([LocationFragment.onSendFabAvailable]).
 */
class FragmentAction(@JvmField val fragment: LocationFragment, @JvmField val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            6 -> fragment.onSendFabAvailable()
            else -> AppLog.report(IllegalArgumentException("Unknown action kind=[$kind]"))
        }
    }
}
