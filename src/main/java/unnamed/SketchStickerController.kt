package unnamed

import android.net.Uri
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.ixvano.android.msg.R

/** Offers stickers to put on a sketch, in the sticker panel of the editor's tools. */
class SketchStickerController {

    /** Told which sticker was picked. */
    fun interface Listener {
        fun onStickerPicked(sticker: Sticker)
    }

    /**
     * Shows [stickers] in the sticker panel (R.id.sketch_sticker_panel) inside [container], the
     * one with the id [selectedId] shown selected; a tap on one tells [listener].
     */
    fun showStickers(stickers: List<Sticker>, container: ViewGroup, selectedId: String?, listener: Listener) {
        val panel = container.findViewById<LinearLayout>(R.id.sketch_sticker_panel) ?: return
        panel.removeAllViews()
        val size = (container.resources.displayMetrics.density * 48).toInt()
        for (sticker in stickers) {
            val view = ImageView(container.context)
            sticker.file?.let { view.setImageURI(Uri.fromFile(it)) }
            view.contentDescription = sticker.stickerId
            view.isSelected = sticker.id == selectedId
            view.setOnClickListener { listener.onStickerPicked(sticker) }
            panel.addView(view, LinearLayout.LayoutParams(size, size))
        }
    }
}
