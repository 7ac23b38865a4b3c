package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvano.android.msg.components.toolbar.CustomToolbar;

/** A screen with its own toolbar, which scroll listeners raise and lower. */
public interface ToolbarHost {

    /** The toolbar of the screen, or null while it has none. */
    @Nullable
    CustomToolbar getToolbar();

    /** Sets the toolbar of the screen up again (title, menu), for example after its content changed. */
    /** The toolbar ({@link #getToolbar()}); fails when the screen has none. */
    @NonNull
    default CustomToolbar requireToolbar() {
        CustomToolbar toolbar = getToolbar();
        if (toolbar == null) {
            throw new IllegalStateException("The screen " + this + " has no toolbar");
        }
        return toolbar;
    }

    default void setupToolbar() {
    }
}
