package unnamed;

import androidx.annotation.Nullable;

import com.ixvano.android.msg.components.toolbar.CustomToolbar;

/** A screen with its own toolbar, which scroll listeners raise and lower. */
public interface ToolbarHost {

    /** The toolbar of the screen, or null while it has none. */
    @Nullable
    CustomToolbar getToolbar();

    /** Sets the toolbar of the screen up again (title, menu), for example after its content changed. */
    default void setupToolbar() {
    }
}
