package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * A click that acts on a premium service; kind 1: its terms were accepted, so the terms screen
 * closes and hands the accepted service back to the screen that opened it.
 */
public final class ServiceClickListener implements View.OnClickListener {
    public final Fragment fragment;
    public final PremiumService service;
    public final int kind;

    public ServiceClickListener(Fragment fragment, PremiumService service, int kind) {
        this.fragment = fragment;
        this.service = service;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        FragmentActivity activity = fragment.getActivity();
        if (kind != 1 || activity == null) {
            return;
        }
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra(".intent.extra.EXTRA_PREMIUM_SERVICE", service));
        activity.finish();
    }
}
