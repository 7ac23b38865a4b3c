/*
 * Hosts a photo or a video camera fragment in one container and lets the user switch between them
 * by swiping an overlay or tapping the side labels. The mode is 0 before any fragment exists, 1
 * for photo and 2 for video. A switch posts a ModeSwitchTask to the main-thread handler, which
 * replaces the fragment and only then updates the mode. Touches over the buttons reach the overlay
 * first, and reach the fragment only when the overlay is not fully opaque. Camera callbacks
 * refresh the labels and the allowed swipe directions on the UI thread. The mode, the triggered
 * flag and the intent extras are saved and put back in onCreate.
 */
package com.ixvano.android.msg.media.camera;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ixvano.android.msg.R;
import com.ixvano.android.msg.components.overlay.OverlayView;
import com.ixvano.android.msg.media.camera.CameraController.CameraFacing;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import unnamed.ActivityStateChecker;
import unnamed.WmcBaseFragment;
import unnamed.CameraClickListener;
import unnamed.CameraSwitchListener;
import unnamed.DataChangeRunnable;
import unnamed.AppLog;
import unnamed.ThemeResolver;

public class CameraActivity extends CameraBaseActivity implements View.OnTouchListener,
        CameraSwitchListener, CameraFragmentListener {

    /**
     * Source-retained marker annotation for camera types
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CameraTypeMarker {
    }

    /**
     * Camera mode before any camera fragment is shown
     */
    public static final int INITIAL_MODE = 0;

    /**
     * The swipe overlay whose allowed directions gate mode switching; the activity registers
     * itself in its listeners only while resumed.
     */
    public OverlayView overlayView;

    /**
     * Side and centre labels naming the modes; updateSwitchLabels fills them according to the
     * mode.
     */
    public TextView previousLabel;

    public TextView currentLabel;

    public TextView nextLabel;

    /**
     * 0 until the first fragment is shown, 1 for photo, 2 for video; changed only in onCreate and
     * by ModeSwitchTask after its commit.
     */
    public int mode;

    /**
     * Last value passed to setProgressVisible; while it is true, onTouch ignores touches.
     */
    public boolean triggered;
    /**
     * Main-looper handler that runs every mode switch; onDestroy clears all its callbacks.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted once in onCreate, and only when there is no saved state.
     */
    public final DataChangeRunnable initialModeTask = new DataChangeRunnable(this, 2);

    /**
     * The switch still waiting in the handler queue, or null; scheduleMode cancels it so that only
     * the latest request runs.
     */
    public ModeSwitchTask pendingModeTask = null;

    {
        // Tag used for this activity's AppLog output.
        logTag = "CameraActivity";
    }

    @Override
    public final void onCreate(@Nullable final Bundle savedInstanceState) {
        // CameraBaseActivity.onCreate sets the window feature and background before the content
        // view is set below.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_camera);

        // Restore the saved extras into the intent
        if (savedInstanceState != null) {
            // Putting the saved extras back into the intent lets later getIntent readers, such as
            // the fragments' initFromIntent and onSaveInstanceState, see the same values after
            // recreation.
            getIntent().putExtras(savedInstanceState);
        }

        previousLabel = (TextView) findViewById(R.id.tv_camera_previous);
        currentLabel = (TextView) findViewById(R.id.tv_camera_current);
        nextLabel = (TextView) findViewById(R.id.tv_camera_next);
        overlayView = (OverlayView) findViewById(R.id.fl_swipe);

        // The labels stay hidden until a camera callback or a progress change refreshes them.
        hideOverlayLabels();
        if (savedInstanceState == null) {
            mode = INITIAL_MODE;
            triggered = false;
            // Posting delays the first mode setup until after onCreate has returned.
            handler.post(initialModeTask);
        } else {
            mode = savedInstanceState.getInt("com.ixvano.android.msg.intent.extra.CAMERA_ACTIVE");
            triggered = savedInstanceState.getBoolean("com.ixvano.android.msg.intent.extra.CAMERA_TRIGGERED");
            // After recreation the fragment manager has already restored the fragment, so it is
            // linked to its field again and this activity is set as its listener.
            final Fragment activeFragment =
                    getSupportFragmentManager().findFragmentById(R.id.fl_fragment_root);
            if (activeFragment instanceof CameraPhotoFragment) {
                photoFragment = (CameraPhotoFragment) activeFragment;
                photoFragment.listener = this;
            } else if (activeFragment instanceof CameraVideoFragment) {
                videoFragment = (CameraVideoFragment) activeFragment;
                videoFragment.listener = this;
            } else {
                AppLog.error(logTag, "updateCameraFragments", "Unknown fragment found! Fragment= "
                        + activeFragment);
            }
            // Reapplies the restored triggered state to the overlay and the labels.
            setProgressVisible(triggered);
        }

        // Set transparent view to intercept touches above buttons
        findViewById(R.id.v_touch_intercept).setOnTouchListener(this);

        // Set the default camera icon video
        final ImageView cameraButton = (ImageView) findViewById(R.id.iv_camera);
        cameraButton.setBackgroundResource(ThemeResolver.INSTANCE.resolveAttribute(R.attr.imageViewCameraVideo));

        // Hands the overlay the button wrapper view, which it uses when intercepting.
        overlayView.setViewInterceptor(findViewById(R.id.rl_camera_buttons_wrapper));

        // Both side labels get the same kind of CameraClickListener, so a tap on either one is
        // handled the same way.
        previousLabel.setOnClickListener(new CameraClickListener(this, 1));
        nextLabel.setOnClickListener(new CameraClickListener(this, 1));
    }

    @Override
    public final void onDestroy() {
        pendingModeTask = null;
        // Passing null removes every queued callback, including initialModeTask, so no fragment
        // transaction runs after destroy.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Removing on pause and adding on resume, each guarded by contains, keeps at most one
        // registration of this activity.
        if (overlayView.listeners.contains(this)) {
            overlayView.listeners.remove(this);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (!overlayView.listeners.contains(this)) {
            overlayView.listeners.add(this);
        }
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Save the original intent extras and the current state
        final Bundle args = getIntent().getExtras();
        outState.putString("com.ixvano.android.msg.intent.extra.EXTRA_CAMERA_TYPE",
                args.getString("com.ixvano.android.msg.intent.extra.EXTRA_CAMERA_TYPE"));
        outState.putBoolean("com.ixvano.android.msg.intent.extra.EXTRA_CAMERA_PHOTO_EDIT",
                args.getBoolean("com.ixvano.android.msg.intent.extra.EXTRA_CAMERA_PHOTO_EDIT"));
        outState.putLong("com.ixvano.android.msg.intent.extra.SIZE_LIMIT",
                args.getLong("com.ixvano.android.msg.intent.extra.SIZE_LIMIT"));
        outState.putInt("com.ixvano.android.msg.intent.extra.DURATION_LIMIT",
                args.getInt("com.ixvano.android.msg.intent.extra.DURATION_LIMIT"));
        outState.putSerializable("com.ixvano.android.msg.intent.extra.QUALITY",
                args.getSerializable("com.ixvano.android.msg.intent.extra.QUALITY"));
        // Together with triggered, this lets onCreate restore the mode and reattach the right
        // fragment.
        outState.putInt("com.ixvano.android.msg.intent.extra.CAMERA_ACTIVE", mode);
        outState.putBoolean("com.ixvano.android.msg.intent.extra.CAMERA_TRIGGERED", triggered);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final boolean onTouch(final View view, final MotionEvent event) {
        // While triggered, the overlay and the fragment both miss the touch and the event is not
        // consumed.
        if (triggered) {
            // Touch is disabled
            return false;
        }

        // Trigger overlay orientation interaction
        overlayView.onTouchEvent(event);

        // A fully opaque overlay keeps the event from reaching the fragment;
        // updateOverlayDirections resets the alpha to 0.
        if (overlayView.getAlpha() == 1) {
            // Do not propagate the gesture if it is valid for overlay change
            return false;
        }
        // Trigger the camera views interaction
        final CameraFragment fragment = (CameraFragment) getSupportFragmentManager()
                .findFragmentByTag(CameraFragment.class.toString());
        // The lookup uses the tag that ModeSwitchTask gives each fragment; a detached or inactive
        // fragment is skipped.
        if (fragment != null && ActivityStateChecker.isFragmentActive(fragment)) {
            // Pass the touch event to camera fragment
            fragment.touchListener.onTouch(view, event);
        }
        // The event counts as consumed whenever the overlay is not opaque, even if no fragment
        // received it.
        return true;
    }

    @Override
    public final void setProgressVisible(final boolean aVisible) {
        // While progress is visible, swiping is limited to direction 1 and the labels are hidden.
        if (aVisible) {
            overlayView.setAllowedDirections(1);
            hideOverlayLabels();
        } else {
            // Check preview mode status
            CameraFragment fragment = null;
            switch (mode) {
                case 1:
                    // Get the photo fragment
                    fragment = photoFragment;
                    break;

                case 2:
                    // Get the video fragment
                    fragment = videoFragment;
                    break;
                default:
                    // No camera fragment shown yet
                    break;
            }
            // A fragment in preview mode, or a closed camera, gets the same locked-down state as
            // visible progress.
            if ((fragment != null && fragment.isPreviewMode()) || isCameraClosed()) {
                // Camera in preview mode or closed
                overlayView.setAllowedDirections(1);
                hideOverlayLabels();
            } else {
                // Update the labels and overlay directions
                if (triggered) {
                    updateSwitchLabels();
                    updateOverlayDirections();
                }
            }
        }
        triggered = aVisible;
    }

    public final void hideOverlayLabels() {
        previousLabel.setVisibility(View.INVISIBLE);
        currentLabel.setVisibility(View.INVISIBLE);
        nextLabel.setVisibility(View.INVISIBLE);
    }

    /**
     * Mode 0 has no fragment and therefore returns false.
     */
    public final boolean isCameraClosed() {
        CameraFragment fragment = null;
        switch (mode) {
            case 1:
                // Get the photo fragment
                fragment = photoFragment;
                break;

            case 2:
                // Get the video fragment
                fragment = videoFragment;
                break;
            default:
                // No camera fragment shown yet
                break;
        }

        // A missing or disabled camera counts as closed
        if (fragment != null) {
            final CameraController controller = fragment.controller;
            // A missing controller or one that is not enabled counts as closed, without reading
            // its state.
            if (controller == null || !controller.enabled) {
                return true;
            }
            final CameraFacing autoFocusState;
            // The state is read while holding the controller's lock, so the value matches what the
            // controller last wrote under that lock.
            synchronized (controller) {
                autoFocusState = controller.state;
            }
            if (autoFocusState == CameraFacing.CAMERA_CLOSED) {
                return true;
            }
        }
        return false;
    }

    public final void updateOverlayDirections() {
        // Alpha 0 lets onTouch forward later touches to the fragment.
        overlayView.setAlpha(0);
        CameraFragment fragment = null;
        switch (mode) {
            case 1:
                // Get the photo fragment
                fragment = photoFragment;
                break;

            case 2:
                // Get the video fragment
                fragment = videoFragment;
                break;
            default:
                // No camera fragment shown yet
                break;
        }
        // An open camera that is not in preview gets 16 in video mode and 4 otherwise; any other
        // case gets 1. For example, mode 2 with an open camera and no preview gives 16, and mode 0
        // with no fragment gives 4.
        overlayView.setAllowedDirections((fragment == null || !fragment.isPreviewMode()) && !isCameraClosed()
                ? mode == 2 ? 16 : 4
                : 1);
    }

    public final void scheduleMode(final int aMode) {
        // Selecting the mode that is already active does nothing, so no transaction runs.
        if (mode == aMode) {
            // Same mode, nothing to do
            return;
        }
        // Disable camera preview mode till widget is rendered
        overlayView.setAllowedDirections(1);

        // Repeated taps before the task runs leave just one queued switch.
        if (pendingModeTask != null) {
            // One change task is already pending
            handler.removeCallbacks(pendingModeTask);
        }
        pendingModeTask = new ModeSwitchTask(aMode);
        handler.post(pendingModeTask);
    }

    public final void updateSwitchLabels() {
        // Video mode shows photo on the left as inactive and video in the centre, with nothing on
        // the right. Any other mode, including 0, shows photo in the centre and video on the right
        // as inactive.
        if (mode == 2) {
            previousLabel.setVisibility(View.VISIBLE);
            previousLabel.setText(R.string.camera_switch_photo);
            previousLabel.setTextColor(ContextCompat.getColor(this, ThemeResolver.INSTANCE
                    .resolveAttribute(R.attr.textViewCameraInactive)));
            currentLabel.setVisibility(View.VISIBLE);
            currentLabel.setText(R.string.camera_switch_video);
            currentLabel.setTextColor(ContextCompat.getColor(this, ThemeResolver.INSTANCE
                    .resolveAttribute(R.attr.textViewCameraActive)));
            nextLabel.setVisibility(View.INVISIBLE);
            nextLabel.setText("");
        } else {
            previousLabel.setVisibility(View.INVISIBLE);
            previousLabel.setText("");
            currentLabel.setVisibility(View.VISIBLE);
            currentLabel.setText(R.string.camera_switch_photo);
            currentLabel.setTextColor(ContextCompat.getColor(this, ThemeResolver.INSTANCE
                    .resolveAttribute(R.attr.textViewCameraActive)));
            nextLabel.setVisibility(View.VISIBLE);
            nextLabel.setText(R.string.camera_switch_video);
            nextLabel.setTextColor(ContextCompat.getColor(this, ThemeResolver.INSTANCE
                    .resolveAttribute(R.attr.textViewCameraInactive)));
        }
    }

    @Override
    public final void onCameraUpdate(final CameraFacing aState) {
        // runOnUiThread makes the view updates happen on the main thread, whichever thread the
        // callback arrives on.
        this.runOnUiThread(() -> {
            updateSwitchLabels();
            updateOverlayDirections();
        });
    }

    @Override
    public final void onCameraConnect() {
        this.runOnUiThread(() -> {
            updateSwitchLabels();
            updateOverlayDirections();
        });
    }

    @Override
    public final void onCameraReady(final CameraFacing aState) {
        this.runOnUiThread(() -> {
            updateSwitchLabels();
            updateOverlayDirections();
        });
    }

    /**
     * Release needs no label or overlay update here.
     */
    @Override
    public final void onCameraReleased() {
    }

    @Override
    public final void onSwitchModeClick() {
        // Modes 0 and 1 both switch to video.
        if (mode == 2) {
            scheduleMode(1);
        } else {
            scheduleMode(2);
        }
    }

    @Override
    public final void updateCameraIcon() {
        final ImageView cameraButton = (ImageView) findViewById(R.id.iv_camera);
        // The icon shows the mode the user can switch to, so video mode shows the photo icon.
        if (mode == 2) {
            cameraButton.setBackgroundResource(ThemeResolver.INSTANCE
                    .resolveAttribute(R.attr.imageViewCameraPhoto));
        } else {
            cameraButton.setBackgroundResource(ThemeResolver.INSTANCE
                    .resolveAttribute(R.attr.imageViewCameraVideo));
        }
    }

    @Override
    public final void onBackPressed() {
        WmcBaseFragment fragment = null;
        switch (mode) {
            case 1:
                // Get the photo fragment
                fragment = photoFragment;
                break;

            case 2:
                // Get the video fragment
                fragment = videoFragment;
                break;
            default:
                // No camera fragment shown yet
                break;
        }

        // Check if fragment want to handle back press
        if (fragment != null && fragment.onBackPressed()) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    public final int getCustomTheme() {
        return ThemeResolver.INSTANCE.resolveAttribute(R.attr.applicationTranslucentOnTabletTheme);
    }

    /**
     * Delayed task that executes camera mode switch with fragment replacement
     */
    public final class ModeSwitchTask implements Runnable {
        /**
         * Any value other than 2 builds a photo fragment.
         */
        public final int targetMode;

        public ModeSwitchTask(final int aMode) {
            targetMode = aMode;
        }

        @Override
        public void run() {
            final FragmentTransaction transaction;
            if (targetMode == 2) {
                // Get the intent from the activity and use it set up fragment
                final Intent intent = getIntent();
                final CameraVideoFragment cameraFragment1 = new CameraVideoFragment();
                // Configured from the activity's intent, which after recreation holds the restored
                // extras.
                cameraFragment1.initFromIntent(intent);
                cameraFragment1.listener = CameraActivity.this;
                // The field is updated so that mode-based lookups reach the new fragment once mode
                // changes below.
                videoFragment = cameraFragment1;
                // The class-name tag is the one onTouch searches for.
                transaction =
                        getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fl_fragment_root,
                                videoFragment, CameraFragment.class.toString());
            } else {
                // Get the intent from the activity and use it set up fragment
                final Intent intent2 = getIntent();
                final CameraPhotoFragment cameraFragment2 = new CameraPhotoFragment();
                cameraFragment2.initFromIntent(intent2);
                cameraFragment2.listener = CameraActivity.this;
                photoFragment = cameraFragment2;
                transaction =
                        getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fl_fragment_root,
                                photoFragment, CameraFragment.class.toString());
            }
            try {
                // A synchronous commit attaches the fragment before mode changes. If it throws,
                // the commit falls back to commitAllowingStateLoss, which is queued rather than
                // run at once.
                transaction.commitNow();
            } catch (final IllegalStateException | NullPointerException e) {
                AppLog.warning(logTag, "run", "Failed to commit camera fragment now. "
                        + e.getMessage()
                        + " Trying to commit with possible losses.");
                transaction.commitAllowingStateLoss();
            }
            // mode is set only after the commit, so callbacks that come before it still look at
            // the old fragment.
            mode = targetMode;
            hideOverlayLabels();
            // Clearing the reference marks that no switch is pending, so scheduleMode has nothing
            // to cancel.
            pendingModeTask = null;
        }
    }
}
