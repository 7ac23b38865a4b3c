package unnamed;

import com.ixvano.android.msg.premiumservices.PremiumServicesManager;

/** Posted to the UI thread when the connection changes: once connected, the premium services list is fetched again. */
public final class ConnectionChangeRunnable implements Runnable {
    public final PremiumServicesFragment fragment;
    public final boolean connected;

    public ConnectionChangeRunnable(PremiumServicesFragment fragment, boolean connected) {
        this.fragment = fragment;
        this.connected = connected;
    }

    @Override
    public void run() {
        if (connected && ActivityStateChecker.isAvailable(fragment)) {
            ((PremiumServicesManagerImpl) PremiumServicesManager.getInstance()).fetchPremiumServicesList();
        }
    }
}
