package unnamed;

/** The presenter of a screen that tells of a service maintenance; its action button calls it. */
public interface MaintenancePresenter {
    void onActionClicked();
}
