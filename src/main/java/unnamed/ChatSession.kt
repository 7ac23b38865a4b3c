package unnamed

import android.os.Bundle
import com.dortatra.wcl.URI

/**
 * The session of a one-to-one chat screen (see [BaseChatFragment.createSession]): the technology
 * its messages go through ([BaseSession.tech]: RCS chat while the peer can chat, otherwise SMS/MMS)
 * and the SIM they leave from ([BaseSession.sim], from the screen's arguments; -1 for the default).
 * [refresh] works the technology out again (the peer's capabilities or the registration changed).
 */
open class ChatSession(bundle: Bundle?, @JvmField val contactUri: URI?) : BaseSession() {

    init {
        sim = bundle?.getInt(EXTRA_SIM_SLOT_ID, -1) ?: -1
        refresh(REFRESH_CREATED)
    }

    /**
     * Works the technology out again; [reason] says why (0 the session was created, 1 the peer's
     * capabilities changed, 2 the screen asked).
     */
    open fun refresh(reason: Int) {
        val techs = ArrayList<TechPreference>()
        if (ChatPeerUtils.supportsChat(contactUri)) {
            techs.add(TechPreference(TechPreference.TYPE_RCS, 0))
        }
        techs.add(TechPreference(TechPreference.TYPE_XMS, TechPreference.SUBTYPE_SMS))
        techPreferences = techs
        tech = FileTransferTechUtils.resolveTech(techs, null)
        AppLog.debug(TAG, "refresh", "reason=$reason uri=$contactUri tech=$tech")
    }

    companion object {
        private const val TAG = "ChatSession"
        const val EXTRA_SIM_SLOT_ID = "com.ixvano.android.msg.SIM_SLOT_ID"
        const val REFRESH_CREATED = 0
    }
}
