package unnamed;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/** A link shown in a screen; a tap opens it from {@link #fragment} (see {@link ClickListener}). */
public class LinkItemHolder {
    /** The screen that shows the link; null once it is gone. */
    @Nullable
    public Fragment fragment;

    public LinkItemHolder(@Nullable Fragment fragment) {
        this.fragment = fragment;
    }
}
