package unnamed

import android.widget.TextView
import com.ixvano.android.msg.R

/**
 * The participants of the conference call in progress: a list of their names. Shown inside the
 * call screen (under the call actions) or as an overlay ([OverlayConferenceParticipants]);
 * [refreshParticipants] shows the participants of the active call again.
 */
class ConferenceParticipantsFragment : ActionOwnerHost<OverlayConferenceParticipants, ConferenceParticipantsBinding>() {

    override val layoutResId: Int
        get() = R.layout.conference_participants_panel

    override fun onViewsCreated() {
        refreshParticipants()
    }

    /** Lists the participants of the active call. */
    fun refreshParticipants() {
        if (view == null) {
            return
        }
        val list = binding.participants
        list.removeAllViews()
        val call = BlockingPolicy.getActiveCall() ?: return
        val handler = CallStartUiHelper.findHandler(call)
        for (participant in handler.getParticipants(call)) {
            val name = when (participant) {
                is CallInfo -> participant.displayName ?: participant.number
                is com.dortatra.wcl.URI -> ChatPeerUtils.getDisplayName(participant) ?: participant.username
                else -> participant?.toString()
            }
            val row = TextView(requireContext())
            row.text = name ?: ""
            row.setPadding(0, 8, 0, 8)
            list.addView(row)
        }
    }
}
