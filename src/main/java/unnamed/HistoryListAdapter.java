/*
 * Binds a history entry into a revoke-entry row. The view holder looks up the container, title,
 * timestamp and participants views once, and bindViewHolder fills them from the adapter's subtitle
 * and timestamp text. The boolean passed to bindViewHolder sets the container's selected state,
 * the title is capped at two lines, and the participants row is hidden on every bind. getViewType
 * reports the single view type 0.
 */
package unnamed;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvano.android.msg.R;
import com.dortatra.wcl.HistoryID;
import com.witsoftware.wmc.uicomponents.font.FontTextView;

import java.util.Date;

/**
 * Adapter for history entries
 */
public final class HistoryListAdapter<T extends HistoryListAdapter.RevokeEntryViewHolder> extends HistoryEntryAdapter {
    /**
     * Read on every bind as the row title, so a change shows only on the next bind; a null value
     * shows an empty title.
     */
    public String subtitle;

    public static final class RevokeEntryViewHolder extends RecyclerView.ViewHolder {
        public final RelativeLayout container;
        public final FontTextView participants;
        public final FontTextView timestamp;
        public final FontTextView title;

        public RevokeEntryViewHolder(final View itemView) {
            super(itemView);
            this.container = itemView.findViewById(R.id.rl_container_revoke_entry);
            this.title = itemView.findViewById(R.id.tv_revoke_entry_title);
            this.timestamp = itemView.findViewById(R.id.tv_revoke_entry_timestamp);
            this.participants = itemView.findViewById(R.id.tv_revoke_entry_participants);
        }
    }

    /**
     * The position n is not used, so each bind shows the same subtitle and timestamp.
     */
    @Override
    public final void bindViewHolder(final RecyclerView.ViewHolder viewHolder, final int n, final boolean b) {
        final RevokeEntryViewHolder revokeEntryViewHolder = (RevokeEntryViewHolder) viewHolder;
        revokeEntryViewHolder.container.setSelected(b);
        final TextView title = revokeEntryViewHolder.title;
        title.setMaxLines(2);
        title.setText(this.subtitle);
        revokeEntryViewHolder.timestamp.setText(this.getTimestampText());
        // The participants row is hidden and takes no space.
        revokeEntryViewHolder.participants.setVisibility(View.GONE);
    }

    @Override
    public final int getViewType() {
        return 0;
    }

    public HistoryListAdapter(final HistoryID historyId, final Date date) {
        super(historyId, date);
    }

}
