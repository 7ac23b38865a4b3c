package unnamed

import androidx.annotation.AttrRes
import androidx.annotation.StringRes
import com.dortatra.wcl.COMLibApp
import com.ixvano.android.msg.R

/**
 * What the user does with a contact or one of its contact points: chat, message, call (CS, IP
 * voice or video), mail, share, send a file, or pick a contact point in a picker. The order is
 * fixed: screens tell the actions apart by their position (e.g. 3 chat, 23 call, 29 SMS,
 * 30 e-mail). [iconAttr] is the theme attribute of the action's icon (0 for none). As a contact
 * list's action ([ContactOptions.actionType], which [GenericContactListActionReceiver] handles), a
 * row opens its contact ([ADDRESS_BOOK]), blocks or unblocks it ([MANAGE_BLOCKED_CONTACTS]), or is
 * picked as a contact ([PICK_CONTACT]) or as a contact point ([PICK_CONTACT_POINT]).
 */
enum class ActionType(@AttrRes iconAttrRes: Int, @StringRes private val labelRes: Int) {
    PICK_CONTACT_POINT(0, R.string.contact_action_pick),
    SHARE(0, R.string.contact_action_share),
    FILE_TRANSFER(0, R.string.contact_action_file),
    IM(R.attr.contactActionChatIcon, R.string.contact_action_chat),
    CS_CALL(R.attr.contactActionCallIcon, R.string.contact_action_call),
    VIDEO_CALL(R.attr.contactActionVideoCallIcon, R.string.contact_action_video_call),
    LOCATION(0, R.string.contact_action_location),
    VCARD(0, R.string.contact_action_vcard),
    MESSAGING(R.attr.contactActionMessageIcon, R.string.contact_action_message),
    AUDIO_MESSAGE(0, R.string.contact_action_audio_message),
    STICKER(0, R.string.contact_action_sticker),
    SKETCH(0, R.string.contact_action_sketch),
    MAP(0, R.string.contact_action_map),
    ENRICHED_CALL(0, R.string.contact_action_enriched_call),
    GROUP_CHAT(0, R.string.contact_action_group_chat),
    BROADCAST(0, R.string.contact_action_broadcast),
    INVITE(0, R.string.contact_action_invite),
    BLOCK(0, R.string.contact_action_block),
    REPORT(0, R.string.contact_action_report),
    FAVORITE(0, R.string.contact_action_favorite),
    EDIT(0, R.string.contact_action_edit),
    DELETE(0, R.string.contact_action_delete),
    RCS_MESSAGING(R.attr.contactActionMessageIcon, R.string.contact_action_message),
    CALL(R.attr.contactActionCallIcon, R.string.contact_action_call),
    IP_VOICE_CALL(R.attr.contactActionCallIcon, R.string.contact_action_call),
    IP_VIDEO_CALL(R.attr.contactActionVideoCallIcon, R.string.contact_action_video_call),
    MMS(0, R.string.contact_action_message),
    CHATBOT(0, R.string.contact_action_chat),
    NATIVE_CALL(R.attr.contactActionCallIcon, R.string.contact_action_call),
    SMS(R.attr.contactActionSmsIcon, R.string.contact_action_sms),
    EMAIL(R.attr.contactActionEmailIcon, R.string.contact_action_email),
    ADDRESS_BOOK(0, R.string.contact_action_pick),
    MANAGE_BLOCKED_CONTACTS(0, R.string.contact_action_block),
    PICK_CONTACT(0, R.string.contact_action_pick);

    /** The theme attribute of the action's icon (0 for none); a field, as Java screens read it. */
    @JvmField
    @AttrRes
    val iconAttr: Int = iconAttrRes

    /** The action's caption; a disabled action says it is not available. */
    fun getLabel(enabled: Boolean): String {
        val context = COMLibApp.getContext()
        val label = context.getString(labelRes)
        return if (enabled) label else context.getString(R.string.contact_action_unavailable, label)
    }
}
