/*
 * Builds one fixed-height text tile for each OverlayItem, maps the item's type string to a label,
 * and reports the tapped item to the listener. Holders are recycled, so each bind sets the text,
 * background and click listener afresh. tileColors should be set before binding for the gallery
 * colour to show.
 */
package unnamed

import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvano.android.msg.R
import java.io.File

/**
 * The tiles of an overlay sheet: each shows what it stands for (camera, gallery, sketch, selfie
 * sticker, none, or the picture of an asset) and tells [listener] when picked. The gallery tile
 * takes the conversation's colour ([tileColors]) when given.
 */
class WMCOverlaySheetTilesAdapter(
    @JvmField val listener: TileSelectionListener,
    @JvmField val tiles: List<OverlayItem>
) : RecyclerView.Adapter<WMCOverlaySheetTilesAdapter.TileHolder>() {

    class TileHolder(val label: TextView) : RecyclerView.ViewHolder(label)

    var tileColors: ChatTheme? = null

    override fun getItemCount(): Int = tiles.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TileHolder {
        val label = TextView(parent.context)
        // Turns 96 dp into pixels for this screen; for example, 192 px at a density of 2.
        val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 96f, parent.resources.displayMetrics).toInt()
        label.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size)
        label.gravity = Gravity.CENTER
        return TileHolder(label)
    }

    override fun onBindViewHolder(holder: TileHolder, position: Int) {
        val tile = tiles[position]
        val label = holder.label
        // An asset tile shows its file name without the extension, so a path ending in heart.png
        // shows heart. With no path the label is empty, and an unknown type shows the raw type
        // string.
        label.text = when (tile.type) {
            "com.ixvano.android.msg.CAMERA" -> label.context.getString(R.string.overlay_tile_camera)
            "com.ixvano.android.msg.GALLERY" -> label.context.getString(R.string.overlay_tile_gallery)
            "com.ixvano.android.msg.SKETCH" -> label.context.getString(R.string.overlay_tile_sketch)
            "com.ixvano.android.msg.SELFIE_STICKER" -> label.context.getString(R.string.overlay_tile_selfie_sticker)
            "com.ixvano.android.msg.NONE" -> label.context.getString(R.string.overlay_tile_none)
            "com.ixvano.android.msg.ASSET" -> File(tile.extras.getString("com.ixvano.android.msg.ASSET_PATH") ?: "").nameWithoutExtension
            else -> tile.type
        }
        val galleryColor = tileColors?.primaryColor
        // Only the gallery tile gets a colour; every other tile is set to transparent, so a
        // recycled label doesn't keep the gallery colour.
        label.setBackgroundColor(if (tile.type == "com.ixvano.android.msg.GALLERY" && galleryColor != null) galleryColor else Color.TRANSPARENT)
        label.setOnClickListener { listener.onTileSelected(tile) }
    }
}
