/*
 * Answers questions that depend on a numeric chat type or entry type: whether a list of recipient
 * URIs allows sharing, which service types a chat type offers, and how media exchange types and
 * history entries map to numeric categories. It also checks whether a URI counts as a blocked
 * chatbot and shows share-related dialogs. Most answers come from tech checks in
 * FileTransferTechUtils, each compared against the value 1. Unknown chat types are logged and then
 * treated permissively, while unknown media and history types throw.
 */
package unnamed

import android.os.Bundle
import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import com.ixvano.android.msg.BaseActivity
import com.ixvano.android.msg.R
import com.ixvano.android.msg.chatbots.ChatbotsManager
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryEntryData
import com.dortatra.wcl.URI
import java.util.Collections

object ChatTypeUtils {

    /**
     * An empty list is always allowed. Type 1 judges only the first URI. Type 2 returns true at
     * the first URI that is a chatbot or whose tech value is not 1. For example, with [a, b],
     * where a has tech 1 and b is a chatbot, the result is true when b is reached, and it is false
     * only if every URI fails both tests. Types 3 and 4 use the group info of the first URI, type
     * 5 checks the whole list at once, types 0 and 6 always pass, and any other type is logged and
     * allowed.
     */
    @JvmStatic
    @WorkerThread
    fun isAllowedForChatType(uris: ArrayList<URI>, chatType: Int): Boolean {
        if (uris.isEmpty()) {
            return true
        }
        return when (chatType) {
            1 -> {
                val first = uris[0]
                if (ChatbotUtils.isChatbot(first)) {
                    true
                } else {
                    val techBundle = FileTransferTechUtils.checkTech(-1, first, false)
                    techBundle.value != 1
                }
            }
            2 -> {
                for (uri in uris) {
                    if (ChatbotUtils.isChatbot(uri)) {
                        return true
                    }

                    val techBundle = FileTransferTechUtils.checkTech(-1, uri, false)
                    if (techBundle.value != 1) {
                        return true
                    }
                }
                false
            }
            3, 4 -> {
                // Reading uris[0] here relies on the early return for an empty list above.
                val techBundle = FileTransferTechUtils.checkTechForEntry(2,
                        CallGroupManager.getInstance().getGroupInfo(uris[0]))
                techBundle.value != 1
            }
            5 -> {
                val techBundle = FileTransferTechUtils.checkTechForList(uris, 2)
                techBundle.value != 1
            }
            0, 6 -> {
                true
            }
            else -> {
                AppLog.logException(RuntimeException(TextUtil.withNumber(chatType, "Invalid chatType=")))
                true
            }
        }
    }

    /**
     * A non-chatbot URI is never blocked. A chatbot passing isChatbotUri is blocked at once.
     * Otherwise the URI is blocked when a capability lookup for that single URI returns any items.
     */
    @JvmStatic
    @AnyThreadSafe
    fun isBlockedUri(uri: URI?): Boolean {
        if (!ChatbotUtils.isChatbot(uri)) {
            return false
        }

        if (isChatbotUri(uri)) {
            return true
        }

        val capabilities = CapabilityUtils.getCapabilities(Collections.singletonList(uri), false)
        return ListUtils.hasItems(capabilities)
    }

    /**
     * Follows the same steps as isBlockedUri, but the last step reads only cached capabilities
     * instead of calling getCapabilities.
     */
    @JvmStatic
    @AnyThreadSafe
    fun isBlockedUriForCapability(uri: URI?): Boolean {
        if (!ChatbotUtils.isChatbot(uri)) {
            return false
        }

        if (isChatbotUri(uri)) {
            return true
        }

        val capabilities = CapabilityUtils.getCachedCapabilities(Collections.singletonList(uri))
        return ListUtils.hasItems(capabilities)
    }

    /**
     * The loading dialog is dismissed in every case. The activity is finished only when forwarding
     * is enabled and the activity is still alive.
     */
    @JvmStatic
    @UiThread
    fun finishShareWithForward(activity: BaseActivity, forwardEnabled: Boolean) {
        WmcDialogHelper.dismiss(activity, "com.ixvano.android.msg.SHARE_WITH_FORWARD_LOADING")

        if (forwardEnabled && ActivityStateChecker.isActivityAlive(activity)) {
            activity.finish()
        }
    }

    /**
     * Types 1, 3 and 5 share one set of flags, type 2 uses the group flags, and type 4 uses the
     * call-group flag plus the general config. Each branch returns a one-item list, either ALL or
     * RCS, and an unknown type is logged and falls back to ALL.
     */
    @JvmStatic
    fun getContentTypes(chatType: Int): ArrayList<ServiceType> {
        when (chatType) {
            1, 3, 5 -> {
                return if (FeatureFlags.allowsAllForChat() || FeatureFlags.allowsAllForChatFallback()
                        || ConfigManager.instance.isAllEnabled()) {
                    ListUtils.newArrayList(ServiceType.ALL)
                } else {
                    ListUtils.newArrayList(ServiceType.RCS)
                }
            }
            2 -> {
                return if (FeatureFlags.allowsAllForGroup() || ConfigManager.instance.isGroupAllEnabled()) {
                    ListUtils.newArrayList(ServiceType.ALL)
                } else {
                    ListUtils.newArrayList(ServiceType.RCS)
                }
            }
            4 -> {
                return if (FeatureFlags.allowsAllForCallGroup() || ConfigManager.instance.isAllEnabled()) {
                    ListUtils.newArrayList(ServiceType.ALL)
                } else {
                    ListUtils.newArrayList(ServiceType.RCS)
                }
            }
            else -> {
                AppLog.logException(RuntimeException(TextUtil.withNumber(chatType, "Invalid contentType=")))
                return ListUtils.newArrayList(ServiceType.ALL)
            }
        }
    }

    @JvmStatic
    fun mapMediaExchangeType(type: Int): Int {
        return when (type) {
            0, 1, 2, 4, 5, 6, 7, 8, 9, 13, 18 -> 1

            3 -> 5

            10, 11, 14, 15 -> 4

            12 -> 3

            else -> throw RuntimeException(TextUtil.withNumber(type, "Invalid media exchange type="))
        }
    }

    @JvmStatic
    fun getMediaCategory(entry: HistoryEntry): Int {
        // Type 256 wraps other entries, so its category is that of its first inner entry, found by
        // recursion.
        when (entry.historyId.entryType) {
            1 -> {
                return 2
            }
            256 -> {
                // Resolve the category from the inner entry
                return getMediaCategory(HistoryEntryUtils.getFirstEntry(entry))
            }
            2, 2048 -> {
                // Types 2 and 2048 are assumed to carry FileTransferInfo data, and any other data
                // fails the cast. Video is tested before image: a video file gives 5, an image
                // gives 3, and anything else gives 1.
                val fileType = ((entry as HistoryEntryData).data as FileTransferInfo).fileType
                if (FileIdUtils.isVideo(fileType)) {
                    return 5
                }
                return if (FileIdUtils.isImage(fileType)) 3 else 1
            }
            16384, 262144, 524288 -> {
                return 4
            }
            65536, 131072 -> {
                return 1
            }
            else -> {
                throw RuntimeException("Invalid history entry type=" + entry.historyId.entryType)
            }
        }
    }

    /**
     * Checks if a uri belong to a chatbot
     *
     * @param uri URI to check
     * @return true or false
     */
    @JvmStatic
    @AnyThreadSafe
    fun isChatbotUri(uri: URI?): Boolean {
        if (uri == null) {
            return false
        }

        // A barred chatbot counts as a chatbot without consulting the chatbot manager. Otherwise
        // any status other than 0 for the URI's natural number counts.
        if (ChatbotUtils.isBarredChatbot(uri)) {
            return true
        }

        val manager = ChatbotsManager.getInstance()
        val naturalNumber = ChatbotUtils.getChatbotNaturalNumber(uri, false)
        return (manager as ChatbotsManagerImpl).getChatbotStatus(naturalNumber) != 0
    }

    @JvmStatic
    fun showChatFileTransferNotAvailableDialog(fragment: WmcDialogHost) {
        val args = DialogBundle(Bundle())
        val extras = DialogBundle(Bundle())
        val buttons = ArrayList<DialogButton>()
        val options = ArrayList<WmcDialogOption>()
        val title = R.string.warning.toString()
        val message = R.string.chat_dialog_share_not_available_message.toString()

        // Build positive button
        val positiveButton = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE")
        positiveButton.label = R.string.dialog_ok.toString()
        buttons.add(positiveButton.build())

        // Show dialog
        val dialogConfig = DialogConfig("com.ixvano.android.msg.CHAT_FILE_TRANSFER_NOT_AVAILABLE",
                true, true, false, title, message, false, buttons, options, args, extras,
                null, null)
        WmcDialogHelper.show(fragment, dialogConfig)
    }

    @JvmStatic
    fun sendLocationForUri(args: Bundle, uri: URI) {
        val techId = FileTransferTechUtils.getTech(uri)
        // Tech ids 3 and 4 both mark the URI as a group target. For example, tech 4 sets
        // isGroupLoc to true before the URI is converted for sending the location.
        val isGroupLoc = techId == 3 || techId == 4
        val locationUri = LocationUtils.convertUri(uri, isGroupLoc)
        LocationUtils.sendLocation(locationUri, args, ChatbotEventHandler2(2))
    }
}
