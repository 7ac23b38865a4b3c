package unnamed

import androidx.lifecycle.Observer

/**
 * Observer kinds for the app's live data ([OneShotLiveData.observeWith]).
 */
object ObserverTypes {
    /** Receives each delivered value, whatever its type. */
    fun interface ValueObserver : Observer<Any>
}
