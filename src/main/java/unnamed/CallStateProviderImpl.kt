package unnamed

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The call state provider of the app ([CallStateProvider.getInstance]) with the screens that
 * follow the state of the calls ([listeners]; a screen adds itself while shown).
 */
open class CallStateProviderImpl : CallStateProvider() {

    /** The screens following the call state. */
    @JvmField
    val listeners = CopyOnWriteArrayList<Any>()
}
