/*
 * Settings button handler that launches FAQActivity from the clicked fragment's activity.
 */
package unnamed;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.ixvano.android.msg.faq.FAQActivity;

/**
 * Opens the FAQ screen.
 */
public final class OpenFaqAction extends ActionSettings.ButtonListener {

    @Override
    public final void onItemClicked(final WmcBaseFragment source) {
        // The FAQ manager is fetched, and its result discarded, before the activity starts.
        ModuleProvider.getFaqManager();
        final FragmentActivity activity = source.getActivity();
        source.startActivity(new Intent(activity, FAQActivity.class));
    }

}
