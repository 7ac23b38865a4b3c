/*
 * Gives every grid item the same half-space inset on all four sides, so two neighbouring items end
 * up about one full space apart.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Leaves {@code space} pixels around each item of a grid. */
public final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int space;

    public ItemSpacingDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Integer division drops an odd pixel: a space of 5 gives 2 per side, so neighbours sit 4
        // pixels apart.
        int half = space / 2;
        outRect.set(half, half, half, half);
    }
}
