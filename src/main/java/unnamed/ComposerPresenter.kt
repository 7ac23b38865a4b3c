package unnamed

import android.os.Bundle
import com.dortatra.wcl.URI
import com.ixvano.android.msg.R
import com.ixvano.android.msg.capabilities.CapabilitiesManager
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Decides how the message being composed can be sent, from the recipients picked in the composer
 * and their capabilities: the technologies available ([TECH_RCS] chat, [TECH_SMS], [TECH_MMS]) and
 * the one in use. [canUseRcs], [canUseMms] and [canAddGroupMembers] are what the composer screen
 * allows. While bound to a screen ([bind] to [unbind]) it follows the capabilities of the allowed
 * recipients and tells the screen ([ComposerHost.onAvailableTechsChanged],
 * [ComposerHost.onTechChanged]) on the UI thread.
 */
class ComposerPresenter(
    @JvmField val canUseRcs: Boolean,
    @JvmField val canUseMms: Boolean,
    @JvmField val canAddGroupMembers: Boolean,
    savedInstanceState: Bundle?,
) : CapabilityCallback {

    /** How many recipients the composed conversation has (see [updateGroupState]). */
    class State {
        @JvmField
        var count: Int = 0
    }

    /** The composer's mode (the kind of conversation composed). */
    @JvmField
    var mode: Int = savedInstanceState?.getInt(KEY_MODE, 0) ?: 0

    /** Each valid recipient and whether the user may send to it (only allowed ones are followed). */
    @JvmField
    val peerStates: MutableMap<URI, Boolean> = ConcurrentHashMap()

    /** The recipient count of the composed conversation. */
    @JvmField
    val state = State()

    /** Whether the presenter is bound to a screen. */
    var isStarted: Boolean = false
        private set

    /** The technology in use, or [TECH_NONE]. */
    @Volatile
    var tech: Int = savedInstanceState?.getInt(KEY_TECH, TECH_NONE) ?: TECH_NONE
        private set

    /** The technologies available now. */
    val availableTechs = CopyOnWriteArrayList<Int>()

    private var fragment: ChatComposerFragment? = null

    /** The notice shown in the composer's bar, or -1. */
    private var notice = -1

    /** Starts following the allowed recipients for [fragment], and tells it the current state. */
    fun bind(fragment: ChatComposerFragment) {
        this.fragment = fragment
        isStarted = true
        for ((peer, allowed) in peerStates) {
            if (allowed) {
                CapabilitiesManager.getInstance().subscribe(peer, this)
            }
        }
        refresh()
    }

    /** Stops following the recipients; the screen is no longer told. */
    fun unbind() {
        if (isStarted) {
            CapabilitiesManager.getInstance().unsubscribe(this)
        }
        isStarted = false
        fragment = null
    }

    /** Works out the available technologies and the one in use again, and tells the screen of changes. */
    @Synchronized
    fun refresh() {
        val techs = computeTechs()
        val newTech = when {
            techs.isEmpty() -> TECH_NONE
            techs.contains(tech) -> tech
            else -> techs[0]
        }
        val techsChanged = techs != availableTechs
        if (techsChanged) {
            availableTechs.clear()
            availableTechs.addAll(techs)
        }
        val techChanged = newTech != tech
        tech = newTech
        val host = fragment ?: return
        if (techsChanged) {
            val snapshot = CopyOnWriteArrayList(availableTechs)
            host.runOnUiThread(Runnable { host.onAvailableTechsChanged(snapshot) })
        }
        if (techChanged) {
            val fallback = techs.firstOrNull { it != newTech } ?: TECH_NONE
            host.runOnUiThread(Runnable { host.onTechChanged(BubbleSize(newTech, fallback), BubbleLayout(mode)) })
        }
    }

    /** The recipients changed: counts them again and works the technologies out again. */
    fun updateGroupState() {
        state.count = peerStates.size
        refresh()
    }

    /** Shows the notice [id] (0: some recipients are not valid) in the composer's bar. */
    fun showNotice(id: Int) {
        if (notice == id) {
            return
        }
        val host = fragment ?: return
        hideNotice()
        notice = id
        val text = host.context?.getString(R.string.dialog_invalid_contact)
        host.techController?.enqueue(AnnouncementEvent(NOTICE_FLAG, text, -1L, 0, 0, 0, false, null))
    }

    /** Hides the notice shown in the composer's bar. */
    fun hideNotice() {
        if (notice == -1) {
            return
        }
        notice = -1
        fragment?.techController?.removeByFlags(NOTICE_FLAG)
    }

    /** Saves the mode and the technology in use in [outState]. */
    fun saveState(outState: Bundle) {
        outState.putInt(KEY_MODE, mode)
        outState.putInt(KEY_TECH, tech)
    }

    override fun onCapabilitiesUpdated(uri: URI, isNetworkFetch: Boolean) {
        if (isStarted && peerStates.containsKey(uri)) {
            refresh()
        }
    }

    private fun computeTechs(): List<Int> {
        if (peerStates.isEmpty()) {
            return emptyList()
        }
        val techs = ArrayList<Int>(3)
        val allowed = peerStates.filterValues { it }.keys
        if (canUseRcs && allowed.isNotEmpty() && allowed.size == peerStates.size &&
            (peerStates.size == 1 || canAddGroupMembers) && allowed.all { supportsChat(it) }
        ) {
            techs.add(TECH_RCS)
        }
        if (peerStates.size == 1) {
            techs.add(TECH_SMS)
        }
        if (canUseMms) {
            techs.add(TECH_MMS)
        }
        return techs
    }

    private fun supportsChat(uri: URI): Boolean {
        val capabilities = CapabilitiesManager.getInstance().getCapabilities(uri) ?: return false
        return CapabilityInfo(capabilities).isIm
    }

    companion object {
        const val TECH_NONE = 0
        const val TECH_RCS = 1
        const val TECH_SMS = 2
        const val TECH_MMS = 3

        /** The category flag of the presenter's notices in the composer's bar. */
        const val NOTICE_FLAG = 16777216

        private const val KEY_MODE = "composer_presenter_mode"
        private const val KEY_TECH = "composer_presenter_tech"
    }
}
