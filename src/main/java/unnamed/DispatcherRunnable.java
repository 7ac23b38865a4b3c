package unnamed;

/**
 * Work posted to the UI thread; kind 1: the premium services screen shows a service's new
 * subscription state (a failed request put the earlier one back).
 */
public final class DispatcherRunnable implements Runnable {
    public final int kind;
    public final PremiumServicesFragment fragment;
    public final PremiumService service;
    public final boolean error;

    public DispatcherRunnable(int kind, PremiumServicesFragment fragment, PremiumService service, boolean error) {
        this.kind = kind;
        this.fragment = fragment;
        this.service = service;
        this.error = error;
    }

    @Override
    public void run() {
        if (kind != 1 || !ActivityStateChecker.isAvailable(fragment) || fragment.adapter == null) {
            return;
        }
        if (error && service != null) {
            fragment.adapter.revertSwitch(service);
        } else {
            fragment.adapter.refresh();
        }
    }
}
