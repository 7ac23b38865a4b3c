/*
 * Shows the enriched-call fragment as the whole window content and sends Up navigation to the app
 * home. On a fresh create it builds the fragment from the launching intent and adds it under a
 * fixed tag. The back handler looks the fragment up again by that same tag so it can dismiss the
 * call UI before the default back handling runs. The theme is resolved from an attribute, and a
 * fixed set of action strings is reported to the base class through isNotWhatsNewScreen.
 */
package com.ixvano.android.msg.calls.enriched.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.ixvano.android.msg.BaseActivity;
import com.ixvano.android.msg.R;

import unnamed.AppHomeIntents;
import unnamed.AttributeResolver;
import unnamed.EnrichedCallFragment;
import unnamed.IntentFactory;

/**
 * The activity used to show a call related to enrichments
 *
 */
public class EnrichedCallActivity extends BaseActivity {

    /**
     * onCreate adds the fragment under this tag and onBackPressed finds it by the same tag; if the
     * two differ, the lookup returns null and the call UI is not dismissed.
     */
    public static final String fragmentTag = EnrichedCallFragment.class.getName();

    public EnrichedCallActivity() {
        logTag = "EnrichedCallActivity";
    }

    /**
     * @see Activity#getParentActivityIntent()
     */
    @Override
    public final Intent getParentActivityIntent() {
        IntentFactory.getInstance();
        // Up navigation from this screen leads to the app home rather than to a declared parent
        // activity.
        return AppHomeIntents.createGoAppHomeIntent(this);
    }

    /**
     * @see Activity#getSupportParentActivityIntent()
     */
    @Override
    public final Intent getSupportParentActivityIntent() {
        IntentFactory.getInstance();
        // Uses the same target as getParentActivityIntent, so the framework and support Up paths
        // both go home.
        return AppHomeIntents.createGoAppHomeIntent(this);
    }

    /**
     * @see Activity#onBackPressed()
     */
    @Override
    public final void onBackPressed() {
        @SuppressWarnings("ConstantConditions")
        EnrichedCallFragment enrichedCallFragment =
                (EnrichedCallFragment) getSupportFragmentManager().
                findFragmentByTag(fragmentTag);

        // The lookup is null when no fragment with this tag is attached; in that case only the
        // default back handling runs.
        if (enrichedCallFragment != null) {
            enrichedCallFragment.dismissCallUi();
        }

        // Runs after the dismiss call, so the fragment closes the call UI before the default back
        // handling.
        super.onBackPressed();
    }

    /**
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A non-null bundle means the activity is being recreated and the fragment manager
        // restores the existing fragment; adding another one here would stack a duplicate.
        if (bundle == null) {
            FragmentTransaction fragmentTransaction =
                    getSupportFragmentManager().beginTransaction();
            Intent intent = getIntent();
            EnrichedCallFragment enrichedCallFragment = new EnrichedCallFragment();
            // The launching intent is handed to the fragment before it is attached by the
            // transaction.
            enrichedCallFragment.setIntentArguments(intent);
            // Replacing android.R.id.content makes the fragment fill the window.
            // commitAllowingStateLoss lets the commit proceed even after state has been saved, and
            // the transaction is lost if the activity is then recreated from that saved state.
            fragmentTransaction.replace(android.R.id.content, enrichedCallFragment, fragmentTag).commitAllowingStateLoss();
        }
    }

    /**
     * @see BaseActivity#isNotBackupPasscodeActivity()
     */
    @Override
    public final boolean isNotBackupPasscodeActivity() {
        return false;
    }

    /**
     * @see BaseActivity#getCustomTheme()
     */
    @Override
    public final int getCustomTheme() {
        // The theme id is read from a theme attribute, so the result depends on the theme
        // currently applied.
        return AttributeResolver.INSTANCE.resolveAttribute(R.attr.applicationTranslucentOnTabletTheme);
    }

    /**
     * @see BaseActivity#isNotWhatsNewScreen(String)
     */
    @Override
    public final boolean isNotWhatsNewScreen(@NonNull String callingActivity) {
        // Returns true only when the caller string exactly equals one of the listed action names;
        // any other value gives false.
        return "com.ixvano.android.msg.CALLS_ENRICH_SKIP_PHOTO_UPLOAD".equals(callingActivity) ||
                "com.ixvano.android.msg.CALLS_ENRICH_PHOTO_PICKER".equals(callingActivity) ||
                "com.ixvano.android.msg.CALLS_ENRICH_LOCATION_PICKER".equals(callingActivity) ||
                "com.ixvano.android.msg.CALLS_MAXIMUM_CALLS_REACHED".equals(callingActivity) ||
                "com.ixvano.android.msg.CALLS_VOIP_UNAVAILABLE".equals(callingActivity) ||
                "com.ixvano.android.msg.CHAT_DOWNLOAD_FILE_CONFIRMATION".equals(callingActivity) ||
                "com.ixvano.android.msg.CHAT_FILE_DOWNLOADING_IN_PROGRESS".equals(callingActivity) ||
                "com.ixvano.android.msg.CALLS_WEAK_DATA_CONNECTION".equals(callingActivity) ||
                "com.ixvano.android.msg.CALLS_CAMERA_UNAVAILABLE_FOR_UPGRADE".equals(callingActivity) ||
                "com.ixvano.android.msg.CALLS_CAMERA_UNAVAILABLE_CALL".equals(callingActivity) ||
                "com.ixvano.android.msg.CALLS_BLOCKED_PARTICIPANTS_WARNING".equals(callingActivity) ||
                "com.ixvano.android.msg.CALLS_CS_DEFAULT_DIALER".equals(callingActivity) ||
                "com.ixvano.android.msg.CHAT_BLOCKED_CONTACT_WARNING".equals(callingActivity) ||
                "com.ixvano.android.msg.CALLS_CHOOSE_A_PHONE_ACCOUNT".equals(callingActivity) ||
                "com.ixvano.android.msg.CHAT_BLOCKED_CONTACT_WARNING".equals(callingActivity) ||
                "com.ixvano.android.msg.CALLS_SHARE_MY_CALLER_ID".equals(callingActivity) ||
                "com.ixvano.android.msg.CALLS_AIRPLANE_MODE".equals(callingActivity);
    }
}
