/*
 * Wizard host for the welcome flow that watches the user's own presence while resumed. onResume
 * subscribes to presence updates for the own URI, and onPause cancels that subscription. A
 * presence update clears the page info's dirty flag when its pageId is "profile", and search
 * queries are passed only to the my-profile page. finishWizard stores the visited pages and closes
 * out the wizard.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.ixvano.android.msg.wizards.welcomewizard.pages.WelcomeWizardMyProfilePageFragment;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.PresenceData;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.PresenceAPI;

/**
 * Implements the welcome wizard mode.
 */
public final class WelcomeWizardPresenceFragment extends WizardPageFragment implements PresenceAPI.EventPresenceDataUpdatedCallback {
    public EventSubscription presenceSubscription = null;

    @Override
    public final boolean onQueryChanged(@NonNull String query) {
        WmcBaseFragment currentPage = this.getCurrentPage();
        // Other pages report the query as unhandled by returning false.
        if (!(currentPage instanceof WelcomeWizardMyProfilePageFragment)) {
            return false;
        }

        return currentPage.onQueryChanged(query);
    }

    @Override
    public final void onEventPresenceDataUpdated(PresenceData presenceData, int eventCtx) {
        WizardPageInfo pageInfo = this.getWizardPageInfo();
        if (pageInfo == null || !"profile".equals(pageInfo.pageId)) {
            return;
        }

        pageInfo.dirty = false;
    }

    @Override
    public final void onPageSelected(int position) {
        super.onPageSelected(position);
        this.refreshPageState();
    }

    @Override
    public final void onPause() {
        EventSubscription subscription = this.presenceSubscription;
        if (subscription != null) {
            COMLibApp.comLibInstance().apis().presence().unsubscribe(subscription);
        }

        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        URI uri = ActivityUtils.getOwnUri();
        // Without an own URI no subscription is made.
        if (uri != null) {
            presenceSubscription = COMLibApp.comLibInstance().apis().presence().subscribeFilteredPresenceDataUpdatedEvent(this, uri);
        }
    }

    @Override
    public final void finishWizard() {
        // Reset reconfiguration state
        PreferenceStore.getDefaultStore().putBoolean("reconfigure_performed", false);
        PreferenceStore.getStore(true).putBoolean("new_account_registered", false);

        // Keeps pages 0 through currentPosition: at position 2, pages 0, 1 and 2 are stored.
        WizardPagesStore.setPages(pagerAdapter.pages.subList(0, this.currentPosition + 1));
        AnalyticsTracker.trackEvent(2100);
        completeStep();

        // Only a wizard opened from settings finishes its activity here.
        if (getArguments() != null && getArguments().getBoolean("com.ixvano.android.msg.intent.extra.EXTRA_WELCOME_WIZARD_FROM_SETTINGS")) {
            getActivity().finish();
        }
    }
}
