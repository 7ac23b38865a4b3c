package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.HistoryID;

/**
 * The recipients' states of an entry of a broadcast media screen changed; {@link #KIND_REFRESH}
 * (0) redraws the entry's item when it is shown.
 */
public final class HistoryTask implements Runnable {
    public static final int KIND_REFRESH = 0;

    public final int kind;
    public final BaseChatMediaExchangeFragment fragment;
    public final HistoryID historyID;

    public HistoryTask(int kind, @NonNull BaseChatMediaExchangeFragment fragment, @NonNull HistoryID historyID) {
        this.kind = kind;
        this.fragment = fragment;
        this.historyID = historyID;
    }

    @Override
    public void run() {
        if (kind != KIND_REFRESH || fragment.adapter == null) {
            return;
        }
        Object item = fragment.adapter.getItem(historyID);
        if (item instanceof BasePreviewItem) {
            new MediaExchangeFragment.AdapterUpdateRunnable(fragment, (BasePreviewItem<?>) item).run();
        }
    }
}
