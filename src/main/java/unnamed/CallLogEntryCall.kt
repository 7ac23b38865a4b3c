/*
 * Builds one call-log row from a group of call history entries. The first constructor takes the
 * group's last entry as the row's call, asks for the peer's capabilities and then hands the whole
 * group to the base bind. The bind hooks then fill the avatar, the peer label, the display name
 * with a group count, and the contact details. Each hook works from peerUri and from the owning
 * fragment.
 */
package unnamed

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.graphics.drawable.DrawableCompat
import com.ixvano.android.msg.R
import com.ixvano.android.msg.calls.ui.CallsLogFragment
import com.ixvano.android.msg.capabilities.CapabilitiesManager
import com.dortatra.wcl.Call
import com.dortatra.wcl.HistoryChatListEntryData
import com.dortatra.wcl.HistoryEntryCallGroup
import com.dortatra.wcl.URI
import com.witsoftware.wmc.lottiewrapper.components.WMCLottieImageView
import com.witsoftware.wmc.uicomponents.font.FontTextView

class CallLogEntryCall : CallEntry {


    constructor(fragment: CallsLogFragment, group: HistoryEntryCallGroup) : super(fragment) {
        tag = "CallEntryCall"
        // The group's last entry must be a HistoryChatListEntryData whose data is a Call, or these
        // casts throw ClassCastException.
        call = (group.getLastEntry() as HistoryChatListEntryData).getData() as Call
        CapabilitiesManager.getInstance().requestCapabilities(call.getPeer())
        super.bind(group)
    }

    constructor(fragment: CallsLogFragment) : super(fragment)


    override fun getEntryType(): Int = 0

    override fun bindAvatar(view: WMCLottieImageView) {
        // A row that is no longer attached to a fragment binds no avatar at all.
        val callsLogFragment = fragment ?: return
        val outgoingFlag = view.stateChanged
        val isSelected = callsLogFragment.findSelectedHistoryId(this) != null

        val contact = AvatarShapes.getContactModel(peerUri, true)
        view.setShape(AvatarShapes.getShape(contact))

        view.setSelected(isSelected)

        if (outgoingFlag && isSelected) { // a selected item whose state just changed: animate the selection
            view.playSelectionAnimation(!suppressAnimation)
            // The suppression applies to one animation only, so it is reset here and later
            // selections play normally.
            suppressAnimation = false
        } else {
            view.cancelAnimation()
            AvatarLoader.Builder().apply {
                avatarView = view
                temp = contact
                StyleHelper.applyStyle(R.attr.chat_avatar_style)
                uris.add(peerUri)
                val avatarConfig = callsLogFragment.uiConfig.avatarConfig
                preFetch = avatarConfig.prefetch
                showIfMissing = true

                // A selected avatar takes its crop setting from the fragment's avatarConfig for
                // this contact. An unselected one is always cropped and is not prefetched from the
                // uris.
                if (isSelected) {
                    setUiComponentUsesCrop(avatarConfig.getCrop(contact))
                } else {
                    setUiComponentUsesCrop(true)
                    prefetchFromUris = false
                }
                StringJoiner.loadAvatar(this)
            }
        }
    }

    override fun bindLabel(uri: URI?, view: TextView) {
        val platform: String? = PeerLabelUtils.getLabel(uri)
        // A null or empty label hides the view.
        if (TextUtils.isEmpty(platform)) {
            // No text and no background, clear all
            view.setVisibility(View.GONE)
            return
        }

        val color = PeerLabelUtils.getColor(uri)
        // A color of 0 leaves the background's current tint in place.
        if (color != 0) {
            DrawableCompat.setTint(view.getBackground(), color)
        }
        view.setText(platform)
        view.setVisibility(View.VISIBLE)
    }

    override fun bindName(contact: Contact, text: FontTextView) {
        val params = DisplayNameResolver.Params()
        params.uri = peerUri
        params.contact = contact
        // For example, resolved name "Ana" with groupSize 3 shows "Ana (3)". A group of one shows
        // just the name.
        text.text = TextUtils.concat(TextFormatter.format(DisplayNameResolver().resolve(params)), if (groupSize > 1) (" ($groupSize)") else "")
    }

    override fun bindDetails(contact: Contact, view: FontTextView) {
        val groupInfo = ContactUtils.getGroupInfo(view.context, contact, peerUri)
        // Empty group info hides the view. Otherwise the text is shown and any compound drawables
        // are cleared.
        if (TextUtils.isEmpty(groupInfo)) {
            view.setVisibility(View.GONE)
        } else {
            view.visibility = View.VISIBLE
            view.text = groupInfo
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
    }

}
