package unnamed;

/**
 * Runs once the permissions asked for are granted, selected by {@code action}: 6 loads the device
 * gallery of a {@link GalleryFragment} again.
 */
public final class PermissionResultListener implements Runnable {
    public final Object target;
    public final int action;

    public PermissionResultListener(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public void run() {
        if (action == 6) {
            GalleryPresenter presenter = ((GalleryFragment) target).presenter;
            if (presenter != null) {
                presenter.loadItems(true);
            }
        } else {
            AppLog.warning("PermissionResultListener", "run", "Unknown action " + action + " for " + target);
        }
    }
}
