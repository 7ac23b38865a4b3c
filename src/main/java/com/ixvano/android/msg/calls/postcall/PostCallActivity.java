/*
 * Shows the post-call fragment as the full window content. On a fresh start only, it creates the
 * fragment from the launching intent and tags it with its class name. Both pause and destroy
 * suppress the window transition animation. The theme comes from a resolved attribute.
 */
package com.ixvano.android.msg.calls.postcall;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.ixvano.android.msg.BaseActivity;
import com.ixvano.android.msg.R;

import unnamed.AttributeResolver;
import unnamed.PostCallFragment;

/**
 * The activity showing the post call screen
 *
 */
public class PostCallActivity extends BaseActivity {

    /**
     * Constructor
     */
    public PostCallActivity() {
        logTag = "PostCallActivity";
    }

    /**
     * @see Activity#onBackPressed()
     */
    @Override
    public final void onBackPressed() {
        @SuppressWarnings("ConstantConditions")
                PostCallFragment postCallFragment =
                (PostCallFragment) getSupportFragmentManager().
                        findFragmentByTag(PostCallFragment.class.getName());

        super.onBackPressed();
    }

    /**
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // When the bundle is non-null the activity is being restored and the fragment manager
        // brings back the earlier fragment, so nothing is added.
        if (bundle == null) {
            FragmentTransaction fragmentTransaction =
                    getSupportFragmentManager().beginTransaction();
            Intent intent = getIntent();
            PostCallFragment PostCallFragment = new PostCallFragment();
            PostCallFragment.setIntentArguments(intent);
            // commit(), unlike commitAllowingStateLoss, throws if the activity state has already
            // been saved.
            fragmentTransaction.replace(android.R.id.content, PostCallFragment, PostCallFragment.class.getName()).commit();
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
        return AttributeResolver.INSTANCE.resolveAttribute(R.attr.applicationTranslucentOnTabletTheme);
    }

    /**
     * @see Activity#onDestroy()
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Prevent the switching app animation
        overridePendingTransition(0, 0);
    }

    /**
     * Called when call activity goes to background
     */
    @Override
    public final void onPause() {
        // Passing 0 for both the enter and exit animations turns the transition off. Doing this on
        // pause as well as on destroy means the activity shows no transition when it leaves
        // through either path.
        super.onPause();
        // Prevent the switching app animation
        overridePendingTransition(0, 0);
    }
}
