// Stand-in for the maker's UI components library (not served by any registry): a RecyclerView laid out as a grid.
package com.witsoftware.wmc.uicomponents.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

public class GridRecyclerView extends BaseRecyclerView {

    public GridRecyclerView(Context context) {
        super(context);
        setLayoutManager(new GridLayoutManager(context, 1));
    }

    public GridRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new GridLayoutManager(context, 1));
    }

    public GridRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutManager(new GridLayoutManager(context, 1));
    }

    @NonNull
    @Override
    public GridLayoutManager getLayoutManager() {
        return (GridLayoutManager) super.getLayoutManager();
    }

    /** The adapter position of the first item shown, to scroll back to after the data changes, or NO_POSITION. */
    /** Sets how many columns each item of the grid takes. */
    public void setSpanSizeLookup(GridLayoutManager.SpanSizeLookup lookup) {
        getLayoutManager().setSpanSizeLookup(lookup);
    }

    /** Sets the number of columns of the grid. */
    public void setSpanCount(int spanCount) {
        getLayoutManager().setSpanCount(spanCount);
    }

    public int getScrollPosition() {
        return getLayoutManager().findFirstVisibleItemPosition();
    }
}
