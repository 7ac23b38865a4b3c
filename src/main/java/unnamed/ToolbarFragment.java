package unnamed;

import com.ixvano.android.msg.components.toolbar.CustomToolbar;

/**
 * Base of the screens that have a toolbar of their own.
 */
public abstract class ToolbarFragment extends ActivityContextHolder {

    /** The screen's toolbar, found in the view once it is created, null before and after. */
    public CustomToolbar toolbar;
}
