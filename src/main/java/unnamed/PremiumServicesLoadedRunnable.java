package unnamed;

import android.view.View;

import com.ixvano.android.msg.premiumservices.PremiumServicesManager;

import java.util.List;

/** Work posted to the UI thread; kind 3: the premium services screen shows the services list it was told. */
public final class PremiumServicesLoadedRunnable implements Runnable {
    public final int kind;
    public final PremiumServicesFragment fragment;
    public final List<PremiumService> services;

    public PremiumServicesLoadedRunnable(int kind, PremiumServicesFragment fragment, List<PremiumService> services) {
        this.kind = kind;
        this.fragment = fragment;
        this.services = services;
    }

    @Override
    public void run() {
        if (kind != 3 || !ActivityStateChecker.isAvailable(fragment) || fragment.adapter == null) {
            return;
        }
        fragment.adapter.services = services;
        fragment.adapter.refresh();
        // No list while the fetch goes on is still loading; once it has ended (a failed one tells
        // none), a list that holds nothing shows the empty message.
        boolean loading = services == null && ((PremiumServicesManagerImpl) PremiumServicesManager.getInstance()).fetchInProgress;
        fragment.setLoadingVisibility(loading ? View.VISIBLE : View.GONE);
        fragment.setEmptyVisibility(!loading && (services == null || services.isEmpty()) ? View.VISIBLE : View.GONE);
    }
}
