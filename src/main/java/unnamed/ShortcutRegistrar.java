/*
 * Builds and shows a two-button dialog about one premium service, and does so only for kind 4
 * while the fragment is available. The current subscription state picks both the positive label
 * and the dialog id, and the service travels in the dialog data so the result handler can find it.
 */
package unnamed;

import android.os.Bundle;

import com.ixvano.android.msg.R;

import java.util.ArrayList;

/**
 * Work posted to the UI thread; kind 4: the user switched a premium service, so the screen asks
 * to subscribe to it or to unsubscribe from it (the answer goes to the screen's onDialogResult).
 */
public final class ShortcutRegistrar implements Runnable {
    public final int kind;
    public final PremiumServicesFragment fragment;
    public final PremiumService service;

    public ShortcutRegistrar(int kind, PremiumServicesFragment fragment, PremiumService service) {
        this.kind = kind;
        this.fragment = fragment;
        this.service = service;
    }

    @Override
    public void run() {
        // Other kinds are ignored, and nothing is shown on a fragment that ActivityStateChecker
        // reports as unavailable.
        if (kind != 4 || !ActivityStateChecker.isAvailable(fragment)) {
            return;
        }
        boolean subscribed = service.state == PremiumService.SubscriptionState.SUBSCRIBED;
        DialogBundle data = new DialogBundle(new Bundle());
        data.put("com.ixvano.android.msg.PREMIUM_SERVICE", service);
        ArrayList<DialogButton> buttons = new ArrayList<>();
        DialogButtonBuilder negative = new DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE");
        negative.assignText(String.valueOf(R.string.dialog_cancel));
        buttons.add(negative.build());
        DialogButtonBuilder positive = new DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE");
        // A subscribed service offers unsubscribe; any other state offers subscribe.
        positive.assignText(String.valueOf(subscribed ? R.string.premium_service_unsubscribe : R.string.premium_service_subscribe));
        buttons.add(positive.build());
        // A null or empty title falls back to the service name.
        String title = service.title == null || service.title.isEmpty() ? service.name : service.title;
        // The dialog id follows the same subscribed test as the positive label, so the result
        // tells which choice was confirmed.
        WmcDialogHelper.showDialog(fragment, new DialogConfig(
                subscribed ? "com.ixvano.android.msg.PREMIUM_SERVICE_UNSUBSCRIBE" : "com.ixvano.android.msg.PREMIUM_SERVICE_SUBSCRIBE",
                false, false, false, title, service.description, false, buttons, new ArrayList<>(),
                data, new DialogBundle(new Bundle()), null, null));
    }
}
