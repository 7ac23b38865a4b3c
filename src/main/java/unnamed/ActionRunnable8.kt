/*
 * Runs one of four deferred UI or cache actions chosen by kind, casting target and argument to the
 * types that action expects; a mismatched pairing fails with ClassCastException when the runnable
 * runs.
 */
package unnamed

import android.graphics.Bitmap
import com.dortatra.wcl.GroupChatInfo

class ActionRunnable8(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?,
) : Runnable {
    override fun run() {
        // Kind 0 shows the empty-file warning, 1 builds and caches a group avatar bitmap, 2 posts
        // argument as a pending message, and every other value, negatives included, opens the
        // camera for a sticker.
        when (kind) {
            0 -> {
                FileOperationHelper.showEmptyFileWarningDialog(
                    target as BaseChatFragment,
                    argument as OperationCallback,
                )
            }
            1 -> {
                val manager = target as ChatManagerImpl
                val info = argument as GroupChatInfo
                val bitmap: Bitmap = manager.createBitmap(CallGroupManager.getInstance().getAvatar(info))
                // The bitmap is stored under the group's URI, so later lookups by that URI find
                // this avatar.
                manager.cacheBitmap(info.uri, bitmap)
            }
            2 -> {
                (target as SingleChatComposerFragment).getComposerInputForm()?.postMessage(
                    PendingChatMessage(
                        5,
                        argument as String,
                        AppFeatures.resolveMimeType(argument),
                    ),
                    true,
                )
            }
            else -> {
                (target as StoreShareNavFragment).openCameraOrWarn(argument as Sticker)
            }
        }
    }
}
