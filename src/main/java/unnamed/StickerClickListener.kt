package unnamed

import android.view.View
import android.widget.ImageView
import com.dortatra.wcl.FileTransferInfo

/**
 * A tap on the sticker of a message plays its animation again: the entry leaves the animated set
 * of [controller] and the sticker is bound to [imageView] anew, animation allowed.
 */
class StickerClickListener(
    private val fragment: BaseStickerMessageFragment<*>,
    private val imageView: ImageView,
    private val controller: ChatMessageStickerController,
    private val info: FileTransferInfo
) : View.OnClickListener {

    override fun onClick(v: View?) {
        controller.animatedEntries.remove(fragment.historyEntry.historyId.entryId)
        fragment.animateEnabled = true
        fragment.setMessageStickerImage(imageView, info)
    }
}
