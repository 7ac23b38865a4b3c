// Stand-in for the maker's UI components library (not served by any registry): a RecyclerView with hit testing and an orientation callback.
package com.witsoftware.wmc.uicomponents.recyclerview;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseRecyclerView extends RecyclerView {

    /** Told when the screen orientation changes while the list is attached. */
    public interface Callback {
        boolean onOrientationChanged(boolean landscape);
    }

    private Callback callback;
    private int orientation;

    public BaseRecyclerView(Context context) {
        super(context);
        orientation = context.getResources().getConfiguration().orientation;
    }

    public BaseRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        orientation = context.getResources().getConfiguration().orientation;
    }

    public BaseRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        orientation = context.getResources().getConfiguration().orientation;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation != orientation) {
            orientation = newConfig.orientation;
            if (callback != null) {
                callback.onOrientationChanged(orientation == Configuration.ORIENTATION_LANDSCAPE);
            }
        }
    }

    /** The adapter position of the item under the given screen point, or -1 when no item is there. */
    public int getItemIndexAt(float rawX, float rawY) {
        int[] location = new int[2];
        getLocationOnScreen(location);
        View child = findChildViewUnder(rawX - location[0], rawY - location[1]);
        return child == null ? -1 : getChildAdapterPosition(child);
    }
}
