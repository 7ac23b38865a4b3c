package unnamed

import androidx.lifecycle.ViewModel
import com.dortatra.wcl.vcard.VCard
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import java.util.concurrent.Executors

/**
 * State of the vCard contact list screen: saving one of the file's contacts as a file of its own
 * (idle, ready with the saved file's path, or failed).
 */
class ContactListViewModel : ViewModel() {

    /** Where a save stands. */
    sealed class State {
        object Idle : State()
        object Saving : State()
        class Ready(val path: String?) : State()
        object Failed : State()
    }

    val state = InitialValueLiveData<State>(State.Idle)

    /** One-off events of the screen. */
    sealed class Event {
        /** A contact was saved as the file [path] (null: it could not be saved). */
        class VCardSaved(val path: String?) : Event()
    }

    /** The screen's one-off [Event]s, for its collectors. */
    val eventFlow = MutableSharedFlow<Event>(extraBufferCapacity = 16)

    /** Follows the saves' [Event.VCardSaved]: the state becomes ready with the saved file, or failed. */
    private val scope = CoroutineScope(Dispatchers.Default).apply {
        launch {
            eventFlow.collect { if (it is Event.VCardSaved) state.postValue(if (it.path == null) State.Failed else State.Ready(it.path)) }
        }
    }

    /** Saves [vCard] as the file [fileName] on a worker thread ([VCardSaveTask]); the state follows. */
    fun saveVCard(vCard: VCard, fileName: String) {
        state.value = State.Saving
        executor.execute(VCardSaveTask(this, vCard, fileName))
    }

    override fun onCleared() = scope.cancel()

    companion object {
        private val executor = Executors.newSingleThreadExecutor()
    }
}
