/*
 * Keeps the media grid's items in one list and finds each one by its history id with a linear
 * search, so every change is followed by the matching notify call. Selection is held in two places
 * that toggle keeps in step: the selected flag of each BasePreviewItem, which binding reads to
 * show the mark, and the fragment's selectedEntries, which ends selecting when it empties. The
 * fragment's editMode decides whether a tap toggles or opens the preview, and updateEditMode is
 * called after each change to it. Nearly every interaction reads the fragment, so it must be set
 * before cells are tapped.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dortatra.wcl.HistoryID;
import com.ixvano.android.msg.R;
import com.ixvano.android.msg.mediaexchange.preview.MediaExchangePreviewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The media grid of a conversation: one cell per media item (a thumbnail for images and videos,
 * an icon and name for the others), marked when selected. A tap opens the item full screen, or
 * toggles its selection while the screen selects; a long tap starts selecting.
 */
public class MediaExchangeAdapter extends RecyclerView.Adapter<MediaExchangeAdapter.ViewHolder> {

    /** The screen the grid belongs to. */
    public MediaExchangeFragment fragment;
    /** The items, newest first. */
    public List<AdapterItem> items = new ArrayList<>();

    /** A cell of the grid. */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnailView;
        public final TextView nameView;
        public final View selectedView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Both holder classes inflate the same media_exchange_item layout, so these views and
            // the video ones are looked up in that one layout.
            thumbnailView = itemView.findViewById(R.id.iv_media_exchange_thumbnail);
            nameView = itemView.findViewById(R.id.tv_media_exchange_name);
            selectedView = itemView.findViewById(R.id.v_media_exchange_selected);
        }
    }

    /** A cell of a video: the thumbnail with the video icon and its duration. */
    public static class VideoViewHolder extends ViewHolder {
        public final TextView durationText;
        public final View infoContainer;
        public final ImageView videoIcon;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            durationText = itemView.findViewById(R.id.tv_media_exchange_duration);
            infoContainer = itemView.findViewById(R.id.ll_media_exchange_info);
            videoIcon = itemView.findViewById(R.id.iv_media_exchange_video_icon);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type is the view type, so onCreateViewHolder can pick the video holder
        // from it.
        return items.get(position).getType();
    }

    /** The item with [id], or null. */
    @Nullable
    public AdapterItem getItem(HistoryID id) {
        int position = getPosition(id);
        return position < 0 ? null : items.get(position);
    }

    /** The position of the item with [id], or -1. */
    public int getPosition(HistoryID id) {
        for (int i = 0; i < items.size(); i++) {
            // The first item with an equal id wins; the list is walked in full for a miss, so each
            // lookup costs time in proportion to the item count.
            if (items.get(i).getHistoryId().equals(id)) {
                return i;
            }
        }
        return -1;
    }

    /** The item at [index], or null outside the list. */
    public AdapterItem getItemAt(int index) {
        // MediaSpanSizeLookup asks with layout positions; an index outside the list gets null, and
        // it then gives a span of 1.
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    /** Adds [newItems] at the end, skipping those already shown. */
    public void addItems(List<AdapterItem> newItems) {
        // The start is taken before adding so the range notified covers only the appended items:
        // with 10 shown and 3 given, one of them already shown, the range is 10 to 11. The check
        // also sees items added earlier in the same loop, so an id twice in newItems is added
        // once; when nothing is added the range is empty.
        int start = items.size();
        for (AdapterItem item : newItems) {
            if (getPosition(item.getHistoryId()) < 0) {
                items.add(item);
            }
        }
        notifyItemRangeInserted(start, items.size() - start);
    }

    /** Replaces the shown items that have the ids of [updated]; others are added. */
    public void updateItems(List<AdapterItem> updated) {
        for (AdapterItem item : updated) {
            int position = getPosition(item.getHistoryId());
            if (position >= 0) {
                // An item already shown keeps its place and is redrawn alone; each new one is
                // appended and notified at the end.
                items.set(position, item);
                notifyItemChanged(position);
            } else {
                items.add(item);
                notifyItemInserted(items.size() - 1);
            }
        }
    }

    public void onItemRemoved(int index) {
        // Only notifies: the caller must already have removed the item from items, or the count
        // RecyclerView sees will not match getItemCount.
        notifyItemRemoved(index);
    }

    /** The list changed as a whole; the empty state follows. */
    public void onItemsChanged() {
        notifyDataSetChanged();
        if (fragment != null) {
            // The empty state follows the list after every whole-list change.
            fragment.setEmptyStateVisible(items.isEmpty());
        }
    }

    /** Redraws every cell (after a theme or selection change). */
    public void refresh() {
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_exchange_item, parent, false);
        // A video type and the type after it both get the video holder.
        if (viewType == BasePreviewItem.TYPE_VIDEO || viewType == BasePreviewItem.TYPE_VIDEO + 1) {
            return new VideoViewHolder(view);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AdapterItem item = items.get(position);
        Context context = holder.itemView.getContext();
        // Only preview items carry a selected flag; other items, such as separators, never show
        // the mark.
        boolean selected = item instanceof BasePreviewItem && ((BasePreviewItem<?>) item).selected;
        holder.selectedView.setVisibility(selected ? View.VISIBLE : View.GONE);
        // Holders are reused, so the video views are made visible again on each bind.
        if (holder instanceof VideoViewHolder) {
            ((VideoViewHolder) holder).infoContainer.setVisibility(View.VISIBLE);
            ((VideoViewHolder) holder).videoIcon.setVisibility(View.VISIBLE);
        }
        String path = item instanceof BasePreviewItem ? ((BasePreviewItem<?>) item).getPath() : null;
        int type = item.getType();
        // Images and videos, with the type after each, show a thumbnail; all other types show an
        // icon and a name.
        boolean visual = type == BasePreviewItem.TYPE_IMAGE || type == BasePreviewItem.TYPE_IMAGE + 1
                || type == BasePreviewItem.TYPE_VIDEO || type == BasePreviewItem.TYPE_VIDEO + 1;
        // A visual item without a path falls back to the icon and name.
        if (visual && path != null) {
            holder.nameView.setVisibility(View.GONE);
            Glide.with(context).load(path).centerCrop().into(holder.thumbnailView);
        } else {
            // Clearing cancels any Glide load still pending for a reused cell, so an earlier
            // thumbnail cannot land over the icon.
            Glide.with(context).clear(holder.thumbnailView);
            holder.thumbnailView.setImageResource(iconOf(type));
            holder.nameView.setVisibility(View.VISIBLE);
            holder.nameView.setText(item instanceof BasePreviewItem ? ((BasePreviewItem<?>) item).getDisplayName() : null);
        }
        // The position is read when tapped, not when bound, since rows may have moved; a cell
        // being removed reports -1, which onItemClicked ignores.
        holder.itemView.setOnClickListener(v -> onItemClicked(item, holder.getBindingAdapterPosition()));
        holder.itemView.setOnLongClickListener(v -> {
            // When selecting is already on, false is returned, so the long tap is left unhandled
            // and a tap toggles instead.
            if (fragment == null || fragment.editMode) {
                return false;
            }
            fragment.editMode = true;
            toggle(item);
            fragment.updateEditMode();
            return true;
        });
    }

    private void onItemClicked(AdapterItem item, int position) {
        if (fragment == null || position < 0) {
            return;
        }
        if (fragment.editMode) {
            toggle(item);
            // Removing the last selection ends selecting.
            if (fragment.selectedEntries.isEmpty()) {
                fragment.editMode = false;
            }
            fragment.updateEditMode();
            return;
        }
        Context context = fragment.getContext();
        // An item with a negative entry id opens no preview.
        if (context == null || item.getHistoryId().getEntryId() < 0) {
            return;
        }
        Intent intent = new Intent(context, MediaExchangePreviewActivity.class);
        // The fragment's arguments go first, so the extras put after them replace any with the
        // same keys.
        if (fragment.getArguments() != null) {
            intent.putExtras(fragment.getArguments());
        }
        // The preview reads the conversation as the peer (PHONE_NUMBER), the grid as CHAT_URI.
        intent.putExtra("com.ixvano.android.msg.intent.extra.PHONE_NUMBER", fragment.contactUri);
        intent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_HISTORY_FROM_CHAT", fragment.chatThreadMode);
        intent.putExtra("media_exchanged_preview_current_item_id", item.getHistoryId().getEntryId());
        intent.putExtra("media_exchanged_preview_current_item_type", item.getType());
        intent.putExtra("media_exchanged_preview_current_item_file_history_type", item.getHistoryId().getEntryType());
        // This is the adapter position, so it counts separator and load-more cells as well as
        // media.
        intent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_MEDIA_EXCHANGE_PAGE_POSITION", position);
        fragment.startActivity(intent);
    }

    private void toggle(AdapterItem item) {
        // Only preview items can be selected; a long tap on another item still turns selecting on
        // but selects nothing.
        if (!(item instanceof BasePreviewItem)) {
            return;
        }
        BasePreviewItem<?> previewItem = (BasePreviewItem<?>) item;
        previewItem.selected = !previewItem.selected;
        if (previewItem.selected) {
            // The fragment's set is kept in step with the flag; this assumes fragment is set,
            // which both callers check.
            fragment.selectedEntries.add(item.getHistoryId());
        } else {
            fragment.selectedEntries.remove(item.getHistoryId());
        }
        // The position is looked up again by id instead of reusing the one from binding, since the
        // list may have changed since.
        int position = getPosition(item.getHistoryId());
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    private static int iconOf(int type) {
        switch (type) {
            // Each type and the one after it share an icon; shared maps get the location icon, and
            // any other type the default.
            case BasePreviewItem.TYPE_AUDIO:
            case BasePreviewItem.TYPE_AUDIO + 1:
                return android.R.drawable.ic_lock_silent_mode_off;
            case BasePreviewItem.TYPE_VCARD:
            case BasePreviewItem.TYPE_VCARD + 1:
                return android.R.drawable.ic_menu_my_calendar;
            case BasePreviewItem.TYPE_LOCATION:
            case BasePreviewItem.TYPE_LOCATION + 1:
            case BasePreviewItem.TYPE_SHARED_MAP:
                return android.R.drawable.ic_menu_mylocation;
            default:
                return android.R.drawable.ic_menu_agenda;
        }
    }
}
