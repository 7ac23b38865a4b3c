/*
 * Action on a single chat's details screen that starts the group chat composer seeded with that
 * chat's contact. onAttached and onDetached hold at most one registration-event subscription, and
 * isActionAvailable decides whether the action is offered. onAction sends a blocked contact
 * through the unblock flow first, with UnblockConfirmedCallback taking over afterwards. Otherwise
 * openExistingChat reports an analytics event and launches the composer.
 */
package unnamed;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.ixvano.android.msg.analytics.AnalyticsManager;
import com.ixvano.android.msg.blacklist.BlackListManager;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.report.ReportGenericData;

public final class ExistingChatComposerCallback extends CustomLayoutRequest.CustomLayoutBuilder {
    public final SingleChatDetailsFragment owner;
    public boolean enabled;
    public RegistrationListener registrationListener;

    public ExistingChatComposerCallback(SingleChatDetailsFragment owner, boolean enabled) {
        super();
        this.owner = owner;
        this.enabled = enabled;
    }

    @Override
    public final boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public final boolean isActionAvailable() {
        URI uri = this.owner.chatUri;

        // Off when chat is disabled; a phone number URI also needs group chat capability, and any
        // other URI is allowed. For example, with chat enabled and a phone number lacking group
        // chat support, the result is false.
        return !ConfigManager.instance.isChatEnabled() ? false
                : NumberUtils.isPhoneNumber(uri) ? CapabilityUtils.supportsGroupChat(uri) : true;
    }

    @Override
    public final void onDetached() {
        // Unsubscribes only if subscribed and clears the field so a later onAttached subscribes
        // again.
        if (this.registrationListener != null) {
            COMLibApp.comLibInstance().apis().session().unsubscribeRegistrationEvent(this.registrationListener);
            this.registrationListener = null;
        }
    }

    @Override
    public final void onAttached(ActivityContextHolder activityContextHolder) {
        // The null check keeps repeated attaches from subscribing a second listener.
        if (this.registrationListener == null) {
            this.registrationListener = new RegistrationListener(this);
            COMLibApp.comLibInstance().apis().session().subscribeRegistrationEvent(this.registrationListener);
        }
    }

    @Override
    public final void onAction() {
        URI uri = this.owner.chatUri;
        // The composer opens directly only for a contact that is not on the block list.
        if (((BlackListManagerImpl) BlackListManager.getInstance()).isBlocked(uri)) {
            final URI blockedUri = this.owner.chatUri;
            UriActionRunner.runAfterUnblock(new UnblockConfirmedCallback(this), blockedUri);
        } else {
            this.openExistingChat();
        }

    }

    public final void openExistingChat() {
        // Reports the composer start with source existing-single-chat before anything is launched.
        ReportGenericData reportGenericData = ReportBuilder.createEvent("ux-chat-group-composer-started");
        reportGenericData.addPayload("source", "existing-single-chat");
        AnalyticsManager.getInstance().sendReport(reportGenericData);
        IntentCreator intentCreator = AppBackupProvider.getIntentCreator();
        SingleChatDetailsFragment singleChatDetailsFragment$appBackupProvider = this.owner;
        FragmentActivity fragmentActivity2 = singleChatDetailsFragment$appBackupProvider.getActivity();
        // The chat URI is normalized before it is validated and placed in the phone number extra.
        URI s = ContactUtils.normalize(singleChatDetailsFragment$appBackupProvider.chatUri);

        // Dereferences the creator so that a null provider result fails here with
        // NullPointerException, since the calls below are static.
        intentCreator.getClass();

        Intent intent = IntentCreator.createGroupChatComposerIntent(fragmentActivity2, 2);
        IntentCreator.validateContactUri(s);
        intent.putExtra("com.ixvano.android.msg.intent.extra.PHONE_NUMBER", s);
        intent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_CHAT_COMPOSER_HIDE_PERMANENT_URIS", true);
        singleChatDetailsFragment$appBackupProvider.startActivity(intent);
    }
}
