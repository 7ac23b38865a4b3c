/*
 * One object that answers several callback APIs. Each method casts the owner to the fragment type
 * that API serves. Mark-all-displayed flags a chat details screen, and the file transfer check
 * updates a call composer. A finished operation dismisses notifications for the chat list, and
 * swipe refresh reloads a chatbot. Service switching updates the settings list. An owner of the
 * wrong type for the method called throws ClassCastException.
 */
package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.ixvano.android.msg.R;
import com.ixvano.android.msg.analytics.AnalyticsManager;
import com.ixvano.android.msg.chatbots.ChatbotsManager;
import com.ixvano.android.msg.notifications.NotificationHelper;
import com.dortatra.wcl.api.HistoryAPI;
import com.dortatra.wcl.api.NABAPI;
import com.dortatra.wcl.api.report.ReportGenericData;

import java.text.Collator;

public final class CompositeCallbacks implements HistoryAPI.MarkAllDisplayedCallback,
                                                 SwipeRefreshLayout.OnRefreshListener,
                                                 ComposerImageLoader.LocationLoadListener,
                                                 NABAPI.ServiceSwitchCallback,
                                                 DisplayedStateListener {

    public final WmcBaseFragment owner;

    public CompositeCallbacks(WmcBaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onMarkAllDisplayed() {
        ((SingleChatDetailsFragment) this.owner).revokeTextChanged = true;
    }

    /**
     * Clears the decoding state and stores the result before refreshing, so the refreshed views
     * show it. A queued action takes precedence over the failure path. So a failed decode with a
     * pending action keeps the image and shows no snackbar.
     */
    public void onFileTransferChecked(boolean result) {
        ((CallComposerFragment) this.owner).decodingImage = false;
        ((CallComposerFragment) this.owner).imageDecoded = result;
        ((CallComposerFragment) this.owner).refreshViews();
        if (((CallComposerFragment) this.owner).pendingAction) {
            ((CallComposerFragment) this.owner).pendingAction = false;
            ((CallComposerFragment) this.owner).executePendingAction();
        } else if (!result) {
            ((CallComposerFragment) this.owner).removeImage();
            Snackbar.make(((CallComposerFragment) this.owner).binding.getRoot(), R.string.call_composer_image_unable_to_decode, Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFinished(boolean result) {
        // Only a successful result dismisses notification types 5 and 6 and posts action 1 to the
        // chat list on the UI thread.
        if (result) {
            NotificationHelper.getInstance().dismissTypeNotification(5);
            NotificationHelper.getInstance().dismissTypeNotification(6);
            ((ChatListFragment) this.owner).postToUi(new FragmentActionRunnable((ChatListFragment) this.owner, 1));
        }
    }

    @Override
    public void onRefresh() {
        // Requests a refresh of the chatbot shown by this header. The result goes to a
        // RefreshCallback bound to the same fragment.
        String chatbotId = ((ChatbotHeaderFragment) this.owner).chatbotInfo.getId();
        ((ChatbotsManagerImpl) ChatbotsManager.getInstance()).repository.refreshChatbot(chatbotId, true, true,
                new ChatbotHeaderFragment.RefreshCallback((ChatbotHeaderFragment) this.owner));
    }

    /**
     * The settings dialog is always dismissed and the state is reported to analytics.
     */
    @Override
    public void onServiceAvailabilityChanged(boolean state) {
        SettingsListFragment fragment = (SettingsListFragment) this.owner;
        WmcDialogHelper.dismissDialog(fragment, "com.ixvano.android.msg.SETTINGS_ENABLE_NAB_SERVICE");
        ReportGenericData disableNabService = ReportBuilder.createReport("ux-setting-start-using-nab");
        disableNabService.addPayload("state", state ? "yes" : "no");
        AnalyticsManager.getInstance().report(disableNabService);
        BooleanValueLogger.log("onSettingDisabled.onServiceAvailabilityChanged. state=", fragment.logTag, "disableNab.disableService", state);
        // A true state is only logged as a failed operation. A false state sets the contact data
        // source setting to 0 and posts settings action 9.
        if (state) {
            AppLog.warn(fragment.logTag, "disableNab.disableService", "onSettingEnabled.onServiceAvailabilityChanged. Operation failed");
        } else {
            // Reads the shared collator, which initialises ContactUtils
            Collator collator = ContactUtils.collator;
            DatabaseSettings.getInstance(false).setIntegerDBValue("contacts_data_source", 0);
            fragment.postToUi(new SettingsActionRunnable(fragment, 9));
        }
    }
}
