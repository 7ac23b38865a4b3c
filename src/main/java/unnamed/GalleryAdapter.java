package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixvano.android.msg.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of the device gallery: a thumbnail per item, marked when the listener says it is
 * selected. Taps and long taps go to the {@link #listener}.
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {
    /** The items shown. */
    public List<GalleryItem> items = new ArrayList<>();
    /** Whether selected items are marked. */
    public boolean showSelection;
    /** Told of taps; asked which items are selected. */
    public OverlayListener listener;
    /** The grid the adapter is attached to. */
    public RecyclerView recyclerView;
    /** Whether long taps select items. */
    public boolean selectable = true;
    /** The colour of the selection mark. */
    public int selectionColor;

    /** A cell of the grid. */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnailView;
        public final View selectedView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnailView = itemView.findViewById(R.id.iv_gallery_thumbnail);
            selectedView = itemView.findViewById(R.id.v_gallery_selected);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_item, parent, false);
        view.setOnClickListener(new ClickListener(1, this, view));
        view.setOnLongClickListener(new ItemLongClickListener(this, view));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GalleryItem item = items.get(position);
        Glide.with(holder.thumbnailView.getContext()).load(item.path).centerCrop().into(holder.thumbnailView);
        boolean selected = showSelection && listener != null && listener.isItemSelected(item);
        holder.selectedView.setVisibility(selected ? View.VISIBLE : View.GONE);
        if (selected && selectionColor != 0) {
            holder.selectedView.setBackgroundColor(selectionColor & 0x66FFFFFF);
        }
        holder.itemView.setLongClickable(selectable);
    }

    /** The items from {@code oldSize} to {@code newSize} were added at the end. */
    public void notifyItemsAppended(int oldSize, int newSize) {
        notifyItemRangeInserted(oldSize, newSize - oldSize);
    }

    /** Redraws every cell. */
    public void refresh() {
        notifyDataSetChanged();
    }

    /** Redraws the cell at {@code position}. */
    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        notifyDataSetChanged();
    }

    public void setSelectionColor(int color) {
        this.selectionColor = color;
        notifyDataSetChanged();
    }
}
