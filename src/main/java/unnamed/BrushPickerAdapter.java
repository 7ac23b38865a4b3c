/*
 * Shows a list of brushes in a RecyclerView. Each row is bound to a preview bitmap drawn in one
 * shared brush color. The row at the inherited selected position is marked as selected. Holders
 * made in onCreateViewHolder are registered with the base selectable adapter, and each bind reads
 * the brush at the same index from the adapter's own copy of the items.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvano.android.msg.R;

import java.util.ArrayList;

/**
 * Adapter for the brush picker.
 */
public final class BrushPickerAdapter extends SelectableListAdapter
{
	@ColorInt
	public int mBrushColor;

	/** Brushes list supported by this adapter */
	public final ArrayList mItems;

	/**
	 * Constructor
	 * 		@param items items for this adapter.
	 * 		@param brushColor color for the brush items.
	 */
	public BrushPickerAdapter(@NonNull final ArrayList items, @ColorInt final int brushColor)
	{
		// Copies the given list, so later changes to the caller's list do not change this
		// adapter's items or its count.
		mItems = new ArrayList(items);
		mBrushColor = brushColor;
	}

	@Override
	public int getItemCount()
	{
		return mItems.size();
	}

	@Override
	public long getItemId(final int position)
	{
		// Ids are positions, so an id follows the slot and not the brush in it.
		return position;
	}

	@Override
	public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position)
	{
		final BrushViewHolder brushViewHolder = (BrushViewHolder) holder;
		final ImageView thumbnailView = brushViewHolder.thumbnail;
		// The border flag is resolved from the theme on every bind, so the preview follows the
		// current theme.
		final boolean showBorder = ThemeResolver.INSTANCE.resolveBoolean(R.attr.draw_brush_border_picker);
		final Bitmap bitmap = BrushBitmapFactory.createPreview(thumbnailView.getContext(), (Brush) mItems.get(position), mBrushColor, showBorder);
		thumbnailView.setImageBitmap(bitmap);

		// Selection is set on every bind, true or false, so a recycled view that last showed the
		// selected row is cleared.
		brushViewHolder.itemView.setSelected(position == selectedPosition);
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType)
	{
		final View view = ParamFormatter.inflate(parent, R.layout.sketch_brush, parent, false);
		final BrushViewHolder brushViewHolder = new BrushViewHolder(view);

		registerHolder(brushViewHolder);

		return brushViewHolder;
	}

	/**
	 * View holder pattern implementation for grid items.
	 */
	public static final class BrushViewHolder extends RecyclerView.ViewHolder
	{
		public final ImageView thumbnail;

		/**
		 * Constructor
		 *
		 * @param itemView layout controller.
		 */
		public BrushViewHolder(@NonNull final View itemView)
		{
			super(itemView);
			// The thumbnail view is looked up once per holder and reused on every bind.
			thumbnail = (ImageView) itemView.findViewById(R.id.iv_toolbox_image);
		}

	}

}
