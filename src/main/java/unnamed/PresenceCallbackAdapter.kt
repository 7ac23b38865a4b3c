/*
 * Adapts presence, capability and input-length callbacks onto one untyped target. Each method
 * casts the target to the fragment, holder or registry that handles that callback. Presence
 * results are not processed in the callback itself; they are scheduled as a task instead.
 */
package unnamed

import android.widget.Toast
import com.ixvano.android.msg.R
import com.dortatra.wcl.Capabilities
import com.dortatra.wcl.PresenceData
import com.dortatra.wcl.api.CapabilityAPI
import com.dortatra.wcl.api.PresenceAPI
import com.witsoftware.wmc.uicomponents.font.FontEditText

class PresenceCallbackAdapter(@JvmField val target: Any?):
    PresenceAPI.PresenceDataListCallback,
    CapabilityAPI.CapabilitiesListCallback,
    FontEditText.MaxLengthCallback {

    override fun onMaxLengthReached() {
        val self = target as BaseChatInputFragment
        Logger.warning(self.logTag, "setInputFilter", "Input field exceeded its maximum length")
        Toast.makeText(self.context, self.getString(R.string.chat_max_msg_length_reached), Toast.LENGTH_SHORT).show()
    }

    override fun onCapabilitiesList(entries: List<Capabilities>) {
        val self = target as FcdCacheHolder
        Logger.info(
            self.logTag,
            "retrieveCapabilitiesList.retrieveCapabilitiesList",
            "received capabilities list size=".plus(entries.size)
        )
        self.storeCapabilities(entries)
        // The entries are stored before state 2 is set.
        self.setState(2)
    }

    override fun onPresenceDataList(results: ArrayList<PresenceData>) {
        val self = target as PresenceListenerRegistry
        Logger.info(
            self.tag,
            "getPresenceDataListCallback",
            "arrayList=".plus(results.size)
        )
        // Schedules a task on the strand looked up by the registry's tag, and PresenceDataRunnable
        // with type 1 processes the results.
        TaskScheduler.schedule(
            StrandTask.TaskBuilder(self.tag + ".getPresenceDataListCallback")
                .setStrand(Strand.getStrand(self.tag))
                .setRunnable(PresenceDataRunnable(1, self, results))
        )
    }

}
