package unnamed

import com.ixvano.android.msg.store.ui.stickersstore.StoreTabNavFragment

/** Shows the availability of the store on its screen ([action] 6), on the main thread. */
class UpdateAvailabilityTask(@JvmField val fragment: StoreTabNavFragment, @JvmField val action: Int) : Runnable {

    override fun run() {
        if (action == 6 && ActivityStateChecker.isFragmentAvailable(fragment)) {
            fragment.updateAvailabilityUi()
        }
    }
}
