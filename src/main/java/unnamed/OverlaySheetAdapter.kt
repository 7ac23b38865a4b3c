/*
 * RecyclerView adapter that draws a fixed list of overlay tiles, choosing each tile's look from
 * its type string. Five types are drawn as label, icon and background through bindTextTile, while
 * asset tiles show only an image loaded from the app's assets. Both paths end in resetTileView,
 * which sets the root enabled, so each of these six types then gets an ItemClickListener. A type
 * matching no branch is left unbound and keeps whatever enabled state its recycled view had, which
 * decides its click listener.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.annotation.UiThread
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixvano.android.msg.R

class OverlaySheetAdapter(
    val listener: TileSelectionListener,
    val tiles: List<OverlayItem>
) : ListAdapterInterface(){

    /**
     * Holds the inflated tile binding so bind calls can reach the root, image, icon and label
     * views.
     */
    class TileViewHolder(
        val binding: OverlaySheetTileBinding
    ) : RecyclerView.ViewHolder(binding.root)

    /**
     * Used only for the gallery tile's background; null falls back to the theme attribute.
     */
    var tileColors: ChatTheme? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The generic inflate helper's result is cast to the tile binding; every row uses this one
        // layout.
        return TileViewHolder(inflateBindingFromGroup(R.layout.overlay_sheet_tile, parent) as OverlaySheetTileBinding)
    }

    override fun getItemCount(): Int {
        return tiles.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as TileViewHolder
        val tile = tiles[position]

        when (tile.type) {
            "com.ixvano.android.msg.CAMERA" -> {
                bindTextTile(
                    viewHolder,
                    R.string.camera,
                    R.attr.wmcOverlaySheetImageTileCameraTextColor,
                    ContextCompat.getColor(viewHolder.binding.root.context,
                        ThemeResolver.resolveResourceId(R.attr.wmcOverlaySheetImageTileCameraBackground)),
                    R.attr.wmcOverlaySheetImageTileCameraIcon
                )
            }

            "com.ixvano.android.msg.SKETCH" -> {
                bindTextTile(
                    viewHolder,
                    R.string.sketch,
                    R.attr.wmcOverlaySheetImageTileSketchTextColor,
                    ContextCompat.getColor(viewHolder.binding.root.context,
                        ThemeResolver.resolveResourceId(R.attr.wmcOverlaySheetImageTileSketchBackground)),
                    R.attr.wmcOverlaySheetImageTileSketchIcon
                )
            }

            "com.ixvano.android.msg.GALLERY" -> {
                // A non-null tileColors overrides the themed gallery background with its primary
                // color.
                val backgroundColor =
                    tileColors?.primaryColor ?: ContextCompat.getColor(viewHolder.binding.root.context,
                        ThemeResolver.resolveResourceId(R.attr.wmcOverlaySheetImageTileGalleryBackground))
                bindTextTile(
                    /* holder */ viewHolder,
                    /* labelStringRes */ R.string.gallery,
                    /* labelColorRes */ R.attr.wmcOverlaySheetImageTileGalleryTextColor,
                    /* backgroundColorInt */ backgroundColor,
                    /* iconRes */ R.attr.wmcOverlaySheetImageTileGalleryIcon
                )
            }

            "com.ixvano.android.msg.ASSET" -> {
                // Asset tiles show only the image, so the icon and label left from a recycled text
                // tile are hidden.
                viewHolder.binding.icon.visibility = View.GONE
                viewHolder.binding.apply {
                    label.visibility = View.GONE
                    // A missing or non-String value under this key throws on the cast.
                    val path = tile.extras.get("com.ixvano.android.msg.ASSET_PATH") as String
                    val shape = image
                    val request = (ImageLoader.with(shape.context) as AppImageRequests)
                        .load("file:///android_asset/$path")
                    // A themed placeholder is shown while the asset image loads.
                    request.applyOptions(ImageOptions.create()
                        .placeholder(ThemeResolver.resolveResourceId(R.attr.wmcOverlaySheetImageTileBackgroundPlaceholderIcon)))
                    request.into(shape)
                    // Called after the load is started, so the recycled view is back to full
                    // opacity and enabled.
                    resetTileView(viewHolder)
                }
            }

            "com.ixvano.android.msg.SELFIE_STICKER" -> {
                bindTextTile(
                    viewHolder,
                    R.string.image_picker_selfie_sticker,
                    R.attr.wmcOverlaySheetImageTileSelfieStickerTextColor,
                    ContextCompat.getColor(viewHolder.binding.root.context,
                        ThemeResolver.resolveResourceId(R.attr.wmcOverlaySheetImageTileSelfieStickerBackground)),
                    R.attr.wmcOverlaySheetImageTileSelfieStickerIcon
                )
            }

            "com.ixvano.android.msg.NONE" -> {
                bindTextTile(
                    viewHolder,
                    R.string.image_picker_none,
                    R.attr.wmcOverlaySheetImageTileNoneTextColor,
                    ContextCompat.getColor(viewHolder.binding.root.context,
                        ThemeResolver.resolveResourceId(R.attr.wmcOverlaySheetImageTileNoneBackground)),
                    R.attr.wmcOverlaySheetImageTileNoneIcon
                )
            }
        }

        viewHolder.binding.root.apply {
            // For the six known types this reads the state resetTileView just set.
            if (!isEnabled) {
                setOnClickListener(DisabledTileClickListener())
            } else {
                setOnClickListener(ItemClickListener(1 , tile, this@OverlaySheetAdapter))
            }
        }
    }

    companion object{
        /**
         * Takes the label color and icon as theme attributes and resolves them here, but takes the
         * background as a ready color int so callers can supply an overriding color, as the
         * gallery branch does.
         */
        @UiThread
        fun bindTextTile(
            holder: OverlaySheetAdapter.TileViewHolder,
            @StringRes labelStringRes: Int,
            @AttrRes labelColorRes: Int,
            @ColorInt backgroundColorInt: Int,
            @AttrRes iconRes: Int
        ) {

            holder.binding.apply {
                label.apply {
                    visibility = View.VISIBLE
                    setText(labelStringRes)
                    setTextColor(ContextCompat.getColor(context, ThemeResolver.resolveResourceId(labelColorRes)))
                }
                image.apply {
                    // Dropping the drawable and cancelling the request keeps an asset image from a
                    // recycled holder off a text tile.
                    setImageDrawable(null)
                    // Cancel any image request still pending for this view
                    ImageRequests.forView(this).clear(ImageRequestManager.ClearTarget(this))
                    setBackgroundColor(backgroundColorInt)
                }
                icon.apply {
                    visibility = View.VISIBLE
                    setImageResource(ThemeResolver.resolveResourceId(iconRes))
                }
                resetTileView(holder)
            }
        }

        /**
         * Restores the root's enabled state and sets full opacity on the root, image, icon and
         * label; both bind paths call it last, so it overrides what a recycled holder carried.
         */
        @UiThread
        fun resetTileView(holder: OverlaySheetAdapter.TileViewHolder) {

            holder.binding.apply {
                root.apply {
                    isEnabled = true
                    alpha = 1f
                }
                image.alpha = 1f
                icon.alpha = 1f
                label.alpha = 1f
            }
        }
    }
}
