// Stand-in for the maker's UI components library (not served by any registry): a RecyclerView laid out as a vertical list.
package com.witsoftware.wmc.uicomponents.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

public class ListRecyclerView extends BaseRecyclerView {

    public ListRecyclerView(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public ListRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public ListRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutManager(new LinearLayoutManager(context));
    }

    /** The adapter position of the first item at least partly shown, or NO_POSITION. */
    public int getFirstVisiblePosition() {
        LayoutManager manager = getLayoutManager();
        return manager instanceof LinearLayoutManager
                ? ((LinearLayoutManager) manager).findFirstVisibleItemPosition() : NO_POSITION;
    }

    /** Same as {@link #getFirstVisiblePosition()}. */
    public int findFirstVisiblePosition() {
        return getFirstVisiblePosition();
    }

    /** Same as {@link #getLastVisiblePosition()}. */
    public int findLastVisiblePosition() {
        return getLastVisiblePosition();
    }

    /** Same as {@link #getFirstVisiblePosition()}. */
    public int findFirstVisibleItemPosition() {
        return getFirstVisiblePosition();
    }

    /** Same as {@link #getLastVisiblePosition()}. */
    public int findLastVisibleItemPosition() {
        return getLastVisiblePosition();
    }

    /** The adapter position of the last item at least partly shown, or NO_POSITION. */
    public int getLastVisiblePosition() {
        LayoutManager manager = getLayoutManager();
        return manager instanceof LinearLayoutManager
                ? ((LinearLayoutManager) manager).findLastVisibleItemPosition() : NO_POSITION;
    }

    /** The adapter position of the first laid-out child, or NO_POSITION when there is none. */
    public int getFirstPosition() {
        return getChildCount() == 0 ? NO_POSITION : getChildAdapterPosition(getChildAt(0));
    }
}
