/*
 * Binds one chat participant row: avatar, display name, optional me, admin and phone labels,
 * divider, and a capability query. The participant and isLast must be set before onBindViewHolder
 * runs, since participant is lateinit. The holder must be a SettingsAdapter.ParticipantHolder or
 * the cast fails.
 */
package unnamed

import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixvano.android.msg.R
import com.ixvano.android.msg.WmcApplication
import com.ixvano.android.msg.capabilities.CapabilitiesManager
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.URI

class ChatParticipantItem : CustomLayoutRequest, ViewHolderBinder {
    lateinit var participant: ParticipantInfo
    var isLast = false

    companion object {
        /**
         * Avatar dimensions are read once, when the class is first loaded, from the list avatar
         * width and height resources.
         */
        @JvmField
        val AVATAR_SIZE: ColorResolver

        init {
            val initialized = WmcApplication.isInitialized
            AVATAR_SIZE = ActivityUtils.getDimensionSize(
                COMLibApp.getContext(),
                R.dimen.chat_participants_list_avatar_width,
                R.dimen.chat_participants_list_avatar_height
            )
        }
    }

    constructor(rm: SettingsListItem) : super(rm)

    constructor(xa: SettingType, s: String?) : super(xa, s)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder) {
        val participantHolder = holder as SettingsAdapter.ParticipantHolder
        val type = participant.type
        // The URI is chosen in order: the own URI for the current user, then the participant's
        // URI, and last an empty URI after logging the invalid participant. The rest of the method
        // therefore always has a non-null value.
        var participantUri: URI? = if (type == ParticipantInfo.ParticipantType.PARTICIPANT_ME) {
            ActivityUtils.getOwnUri()
        } else {
            null
        }
        if (participantUri == null) {
            participantUri = participant.uri
        }
        if (participantUri == null) {
            val exception = RuntimeException("Invalid participant! Participant=$participant")
            AppLog.logException(exception)
            participantUri = URI()
        }

        // The avatar request is built for the fixed size, with a cache key from the URI, no
        // animation and fallback enabled.
        val requestBuilder = ImageRequest.Builder()
        requestBuilder.target = participantHolder.avatar
        requestBuilder.size = AVATAR_SIZE
        AvatarStyles.resolve(R.attr.chat_avatar_style)
        requestBuilder.uris.add(participantUri)
        requestBuilder.cacheKey = ImageKeys.fromUri(participantUri, false)
        AvatarConfig.refresh()
        requestBuilder.animated = false
        requestBuilder.fallbackEnabled = true
        ImageLoader.load(ImageRequest(requestBuilder))

        val contactInfo = ContactUtils.findContact(participantUri)

        val context = WmcApplication.isInitialized
        val simpleName = COMLibApp.getContext().getString(R.string.conversation_details_group_chat_me)

        val isMe = type == ParticipantInfo.ParticipantType.PARTICIPANT_ME
        // When the user's own entry should show the me text and the URI has no alias, the name
        // view shows that text alone and the separate label is hidden. Otherwise the formatted
        // name is shown, and the label appears only for the current user.
        if (isMe && AttributeResolver.getBoolean(R.attr.always_show_me_name_for_my_phone_number) && TextUtils.isEmpty(participantUri.getAlias())) {
            participantHolder.nameView.text = simpleName
            participantHolder.meLabel.visibility = View.GONE
        } else {
            LocationFormatter.LocationParams().apply {
                uri = participantUri
                contact = contactInfo
                setTextStyle(TextStyles.instance.fromAttr(R.attr.chatParticipantsNameTextStyle))
            }.also { participantName ->
                participantHolder.nameView.text = LocationFormatter().format(participantName)
            }
            if (isMe) {
                participantHolder.meLabel.text = simpleName
                participantHolder.meLabel.visibility = View.VISIBLE
            } else {
                participantHolder.meLabel.visibility = View.GONE
            }
        }

        // admin label:
        if (participant.isAdmin) {
            participantHolder.adminLabel.text = COMLibApp.getContext().getString(R.string.groupchat_participant_admin)
            participantHolder.adminLabel.visibility = View.VISIBLE
        } else {
            participantHolder.adminLabel.visibility = View.GONE
        }

        // phone label:
        if (contactInfo != null && contactInfo.phoneNumbers.size > 1) {
            val phoneContext = participantHolder.phoneLabel.context
            val isEmailUri = UriUtils.isEmail(participantUri)
            var participantPoint: ContactPoint? = null
            // the last matching entry wins
            val phoneOrEmail = if (isEmailUri) {
                for (email in contactInfo.emails) {
                    if (ContactUtils.matches(email, participantUri)) {
                        participantPoint = email
                    }
                }
                if (participantPoint != null) {
                    // The text is the matched point's type label, one space, then its value; with
                    // no match, the bare address from the URI is shown instead.
                    StringBuilder().apply {
                        append(participantPoint.getType().getLabel(phoneContext))
                        append(" ")
                        append(participantPoint.getValue())
                    }.toString()
                } else {
                    UriUtils.getAddress(participantUri)
                }
            } else {
                for (phone in contactInfo.phoneNumbers) {
                    if (ContactUtils.matches(phone, participantUri)) {
                        participantPoint = phone
                    }
                }
                if (participantPoint != null) {
                    StringBuilder().apply {
                        append(participantPoint.getType().getLabel(phoneContext))
                        append(" ")
                        append(participantPoint.getValue())
                    }.toString()
                } else {
                    // For phone URIs with no matching number, the username part of the URI is
                    // shown.
                    participantUri.getUsername(false)
                }
            }

            participantHolder.phoneLabel.text = phoneOrEmail
            participantHolder.phoneLabel.visibility = View.VISIBLE
        } else {
            participantHolder.phoneLabel.visibility = View.GONE
        }

        // The divider separates rows, so it is hidden on the last item.
        if (!isLast) {
            participantHolder.divider.visibility = View.VISIBLE
        } else {
            participantHolder.divider.visibility = View.GONE
        }

        // Capabilities are queried only for other participants, never for the current user.
        if (!isMe) {
            CapabilitiesManager.getInstance().queryCapabilities(participantUri)
        }
    }

    /**
     * Items are equal only when the participants compare as zero and the superclass equality also
     * holds.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is ChatParticipantItem) {
            return false
        }
        val compare1 = participant.compareTo(other.participant)
        return if (compare1 != 0) {
            false
        } else {
            super.equals(other)
        }
    }
}
