package unnamed;

import android.view.View;

/**
 * Cancel button of a panel's toolbar, selected by {@code action}: 2 collapses the device gallery
 * of a {@link GalleryFragment} back to its first items.
 */
public final class CancelClickListener implements View.OnClickListener {
    public final Object target;
    public final int action;

    public CancelClickListener(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        if (action == 2) {
            ((GalleryFragment) target).collapseAndScrollToTop();
        } else {
            AppLog.warning("CancelClickListener", "onClick", "Unknown action " + action + " for " + target);
        }
    }
}
