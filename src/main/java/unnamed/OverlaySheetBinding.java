package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvano.android.msg.R;

/**
 * View binding of {@code R.layout.overlay_sheet}: the grid of tiles and the container of a
 * fragment, one of which the sheet shows.
 */
public final class OverlaySheetBinding {

    /** Tiles in a row of the grid. */
    private static final int TILE_COLUMNS = 3;

    @NonNull
    public final View root;
    @NonNull
    public final RecyclerView tilesGrid;
    @NonNull
    public final FrameLayout childContainer;

    private OverlaySheetBinding(@NonNull View root, @NonNull RecyclerView tilesGrid, @NonNull FrameLayout childContainer) {
        this.root = root;
        this.tilesGrid = tilesGrid;
        this.childContainer = childContainer;
    }

    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static OverlaySheetBinding bind(@NonNull View root) {
        RecyclerView grid = root.findViewById(R.id.overlay_sheet_tiles);
        FrameLayout container = root.findViewById(R.id.overlay_sheet_child_container);
        if (grid == null || container == null) {
            throw new NullPointerException("Missing views in overlay_sheet");
        }
        grid.setLayoutManager(new GridLayoutManager(root.getContext(), TILE_COLUMNS));
        return new OverlaySheetBinding(root, grid, container);
    }
}
