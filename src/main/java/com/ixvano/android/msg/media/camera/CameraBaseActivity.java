/*
 * A shared base for camera screens that holds the photo and video fragment references set by
 * subclasses. Back and key presses go to the fragment in fl_fragment_root before default handling.
 * The screen is kept on only while resumed, and the fullscreen flags are chosen from the active
 * call on each resume. The window feature and background are set before super.onCreate, and any
 * denied permission result finishes the activity.
 */
package com.ixvano.android.msg.media.camera;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.ixvano.android.msg.BaseActivity;
import com.ixvano.android.msg.R;
import com.ixvano.android.msg.calls.CallsManager;

import unnamed.ActiveCall;
import unnamed.ActivityStateChecker;
import unnamed.WmcBaseFragment;
import unnamed.BlockingPolicy;
import unnamed.OverlayActionHandler;
import unnamed.ThemeResolver;

public abstract class CameraBaseActivity extends BaseActivity implements OverlayActionHandler {
    /**
     * Camera photo fragment
     */
    public CameraPhotoFragment photoFragment;
    /**
     * Camera video fragment
     */
    public CameraVideoFragment videoFragment;

    /**
     * Returns the camera fragment of currently active camera.
     *
     * @return The {@link WmcBaseFragment} object representing the camera fragment of current
     * camera activity
     */
    public final WmcBaseFragment currentFragment() {
        // The fragment in the container must be a WmcBaseFragment or null, or the cast fails.
        return (WmcBaseFragment) getSupportFragmentManager().findFragmentById(R.id.fl_fragment_root);
    }

    @Override
    public void onBackPressed() {
        final WmcBaseFragment fragment = currentFragment();
        // A true result from the fragment consumes the back press.
        if (fragment != null && fragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The window feature has to be requested before any content is set, so it comes before
        // super.onCreate and before a subclass calls setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawableResource(ThemeResolver.INSTANCE
                .resolveAttribute(R.attr.actionCameraBackgroundColor));
        super.onCreate(savedInstanceState);
        ActivityStateChecker.setStatusBarColor(this, ThemeResolver.INSTANCE
                .resolveAttribute(R.attr.statusBarCameraColor));
    }

    /**
     * {@inheritDoc}
     * <p>Lets the current fragment handle the key first.</p>
     */
    @Override
    public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
        final WmcBaseFragment fragment = currentFragment();
        // The fragment sees every key code first; a true result consumes the key.
        if (fragment != null && fragment.onVolumeKey(keyCode)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        // Cleared here and added again in onResume, so the screen can sleep while the activity is
        // paused.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        CallsManager.getInstance();
        super.onPause();
    }

    @Override
    public final void onRequestPermissionsResult(final int aRequestCode,
            @NonNull final String[] aPermissions, @NonNull final int[] aGrants) {
        // A single denied grant finishes the activity without calling super. An empty grants
        // array, as for a cancelled request, goes straight to super.
        if (aGrants.length > 0) {
            for (final int grant : aGrants) {
                if (grant == PackageManager.PERMISSION_DENIED) {
                    // A permission was denied, close the activity
                    finish();
                    return;
                }
            }
        }
        super.onRequestPermissionsResult(aRequestCode, aPermissions, aGrants);
    }

    @Override
    public void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Toggle fullscreen depending on the active call
        final ActiveCall activeCall = BlockingPolicy.getActiveCall();
        // During a call that is not a video call the window goes fullscreen; with no call or with
        // a video call it is forced out of fullscreen.
        if (activeCall != null && !activeCall.isVideoCall()) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        CallsManager.getInstance();
    }

    @Override
    public final boolean allowsFcdScreen() {
        // Camera screens report false for both of these checks.
        return false;
    }

    @Override
    public final boolean isNotBackupPasscodeActivity() {
        return false;
    }

    @Override
    public int getCustomTheme() {
        return ThemeResolver.INSTANCE.resolveAttribute(R.attr.applicationTranslucentOnTabletTheme);
    }
}
