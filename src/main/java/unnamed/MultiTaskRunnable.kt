/*
 * Runs one of three jobs picked by kind, over four untyped slots that each job casts to its own
 * types. Kind 0 builds a call-merge selection dialog with one avatar-and-name item per call and
 * hands it to the calls fragment's UI. Kind 1 starts an RCS group chat. Any other kind formats
 * profile text into a TextView.
 */
package unnamed

import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.ixvano.android.msg.R
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.GroupChatInfo
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.GroupChatAPI
import com.dortatra.wcl.sdk.filestore.FileStorePath
import java.io.Serializable

class MultiTaskRunnable : Runnable {
    val first: kotlin.Any?
    val second: kotlin.Any?
    val third: kotlin.Any?
    val fourth: kotlin.Any?
    val kind: Int

    /**
     * Slot meanings follow kind, and fourth must be Serializable here. A cast in run fails if a
     * slot holds the wrong type for the chosen kind.
     */
    constructor(
        first: kotlin.Any?,
        second: kotlin.Any?,
        third: kotlin.Any?,
        fourth: Serializable?,
        kind: Int
    ) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    override fun run() {
        when (kind) {
            0 -> {
                // Kind 0 expects first to be a CallsFragment, second an AvatarStyle, third the
                // base ActiveCall and fourth a Set of ActiveCall.
                val fragment: BaseFragment = first as CallsFragment
                val extras = DialogBundle(Bundle())
                val resultExtras = DialogBundle(Bundle())
                val diBu1 = ArrayList<DialogButton>()
                val items = ArrayList<DialogListItem>()
                val title = R.string.call_merge_title.toString()
                val diBu = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE")
                diBu.text = R.string.cancel.toString()
                val diBu2 = DialogBuilders.addButton(diBu, "value", diBu1, "com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE")
                diBu2.text = R.string.call_merge.toString()
                diBu1.add(diBu2.build())
                // The config is created once before the loop, and each call's item is added to it.
                // So an empty call set still yields a dialog, just with no items.
                val dialogConfig = DialogConfig(
                    "com.ixvano.android.msg.CALLS_MERGE_SELECTOR",
                    true,
                    true,
                    false,
                    title,
                    "",
                    false,
                    diBu1,
                    items,
                    extras,
                    resultExtras,
                    null,
                    null
                )
                for (call in fourth as Set<ActiveCall>) {
                    val callUri: URI? = CallMatcher.getPeerUri(call)

                    val builder = AvatarRequest.Builder()
                    val style = second as AvatarStyle
                    builder.style = style
                    ThemeAttrs.resolve(R.attr.calls_avatar_style)
                    // Without a peer uri, the avatar request carries only the style.
                    if (callUri != null) {
                        builder.peer = callUri
                        builder.setUris(listOf(callUri))
                    }
                    val avatarRequest = AvatarRequest(builder)
                    // The loader is chosen per call. A disabled config gives DefaultAvatarLoader;
                    // otherwise alternate picks AlternateAvatarLoader, and the rest get
                    // StandardAvatarLoader.
                    val loader = if (!AvatarLoaderConfig.enabled) DefaultAvatarLoader()
                        else if (AvatarLoaderConfig.alternate) AlternateAvatarLoader() else StandardAvatarLoader()
                    val avatar: Bitmap = BitmapUtils.toBitmap(loader.load(avatarRequest), style)
                    val joinEachHeader = CallDisplayHelper.getDisplayName(call).toString()

                    // Each item carries both the base call id and its own call id, so a chosen
                    // item names both calls.
                    val callData = DialogBundle(Bundle())/* call ids */
                    val baseCall = third as ActiveCall
                    callData.put("com.ixvano.android.msg.BASE_CALL_ID", baseCall.getCallId())
                    callData.put("com.ixvano.android.msg.CALL_ID", call.getCallId())
                    // The branch tests the base call, not the listed one. So either every item in
                    // one dialog is highlighted or none is.
                    if (baseCall.isActive()) {
                        val activeItem = ChoiceBuilder(UuidUtils.randomUuid("toString(...)"))
                        activeItem.setTitle(joinEachHeader)
                        activeItem.iconImage = avatar/* avatar */
                        activeItem.extras = callData/* call data */
                        dialogConfig.addItem(activeItem)
                    } else {
                        val dtbCall = ChoiceBuilder(UuidUtils.randomUuid("toString(...)"))
                        dtbCall.setTitle(joinEachHeader)
                        dtbCall.iconImage = avatar/* avatar */
                        dtbCall.extras = callData/* call data */
                        dtbCall.highlighted = true
                        dialogConfig.addItem(dtbCall)
                    }
                }
                // The finished config goes to UiTask kind 1 through the fragment's runOnUi.
                fragment.runOnUi(UiTask(1, fragment, dialogConfig))
            }
            1 -> {
                // Kind 1 expects first to be a String, second a FileStorePath, third a
                // GroupChatStartListener and fourth a Set of String, each nullable. The listener
                // is wrapped in GroupChatStartCallback for the API call.
                val path = FileStoreUtils.prepare(second as FileStorePath?)
                val groupChatAPI: GroupChatAPI = COMLibApp.comLibInstance().apis().groupChat()
                val pw = GroupChatStartCallback(third as GroupChatStartListener?)
                val realChatType = GroupChatInfo.GroupChatType.GC_TYPE_RCS
                // Kotlin's toByteArray encodes as UTF-8, and a null first slot becomes an empty
                // byte array.
                val createByte = (first as kotlin.String?)?.toByteArray()
                groupChatAPI.startGroupChat(
                    pw,
                    realChatType,
                    fourth as kotlin.collections.Set<kotlin.String>?,
                    createByte ?: ByteArray(0),
                    path
                )
            }
            else -> {
                // Other kinds expect second to be a TextView, and third and fourth to be the
                // Strings passed to ProfileFormatter.format.
                val aSmp = ProfileFormatter.format(third as kotlin.String?, fourth as kotlin.String?)
                val empty = TextUtils.isEmpty(aSmp)
                val view = second as TextView
                // An empty or null formatted profile
                // hides the view and takes no space.
                if (!empty) {
                    view.visibility = View.VISIBLE
                    view.text = aSmp
                } else {
                    view.visibility = View.GONE
                }
            }
        }
    }

    /**
     * The argument order differs from the slot order. This constructor matches calling the general
     * one with (first, second, third, fourth, 1).
     */
    constructor(
        fourth: kotlin.collections.Set<kotlin.String>?,
        first: kotlin.String?,
        second: FileStorePath?,
        third: GroupChatStartListener?
    ) {
        this.kind = 1
        this.fourth = fourth
        this.first = first
        this.second = second
        this.third = third
    }
}
