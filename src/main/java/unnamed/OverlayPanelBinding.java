/*
 * Holds the views of an overlay panel, each looked up once by id when bind wraps an inflated root;
 * OverlayPanelFragment fills the title, message and details and adds one button per action to the
 * actions container.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixvano.android.msg.R;

/** The views of an overlay panel ({@code R.layout.overlay_panel}): title, message, details, actions. */
public final class OverlayPanelBinding {

    @NonNull
    public final View root;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView message;
    @NonNull
    public final TextView details;
    @NonNull
    public final LinearLayout actions;

    private OverlayPanelBinding(@NonNull View root) {
        this.root = root;
        // findViewById gives null for an id absent from the view, breaking these fields' @NonNull
        // promise, so bind needs a view of the overlay panel layout.
        this.title = root.findViewById(R.id.overlay_title);
        this.message = root.findViewById(R.id.overlay_message);
        this.details = root.findViewById(R.id.overlay_details);
        this.actions = root.findViewById(R.id.overlay_actions);
    }

    @NonNull
    public View getRoot() {
        return root;
    }

    /** The binding of [view], inflated from {@code R.layout.overlay_panel}. */
    @NonNull
    public static OverlayPanelBinding bind(@NonNull View view) {
        return new OverlayPanelBinding(view);
    }
}
