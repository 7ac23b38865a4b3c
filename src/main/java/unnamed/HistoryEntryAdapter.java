package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.HistoryID;

import java.text.DateFormat;
import java.util.Date;

/**
 * One history entry shown as a row of a list (for example the entries that a revoke screen
 * offers): it knows its history id and date and binds itself to its view holder.
 */
public abstract class HistoryEntryAdapter {
    public final HistoryID historyId;
    public final Date date;

    public HistoryEntryAdapter(HistoryID historyId, Date date) {
        this.historyId = historyId;
        this.date = date;
    }

    /** Binds this entry to the row's view holder; selected marks a selected row. */
    public abstract void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position, boolean selected);

    /** The view type of this entry's row. */
    public abstract int getViewType();

    /** The entry's date and time in the default locale's medium date and short time format. */
    public String getTimestampText() {
        if (this.date == null) {
            return "";
        }
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(this.date);
    }
}
