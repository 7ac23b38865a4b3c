package com.ixvano.android.msg.media.camera;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import com.ixvano.android.msg.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import unnamed.CameraMode;
import unnamed.DialogBundle;
import unnamed.DialogButton;
import unnamed.DialogConfig;
import unnamed.WmcDialogHelper;

/**
 * Shared values of the camera screens (animation timing and interpolators, camera modes, the
 * default camera) and the dialog that tells the camera cannot be used right now (e.g. during a
 * call); its positive button closes the camera screen.
 */
public final class CameraLauncher {

    /** Duration of the camera controls' animations, in ms. */
    public static final int ANIMATION_DURATION = 300;
    /** Camera screen modes: taking a picture, recording a video. */
    public static final int PICTURE_MODE = 1;
    public static final int VIDEO_MODE = 2;
    /** Interpolator of the rotation of the controls when the device turns. */
    public static final TimeInterpolator rotationInterpolator = new AccelerateDecelerateInterpolator();
    /** Interpolator of the other control animations. */
    public static final TimeInterpolator animationInterpolator = new DecelerateInterpolator();
    /** Id of the camera opened first: the back camera, or the first camera if there is none. */
    public static final int defaultCameraId = Math.max(CameraController.findCamera(
            Camera.CameraInfo.CAMERA_FACING_BACK), 0);

    /** Id of the dialog telling the camera cannot be used. */
    public static final String DIALOG_CAMERA_CANNOT_BE_USED = "com.ixvano.android.msg.CAMERA_CANNOT_BE_USED";

    private CameraLauncher() {
    }

    /**
     * Called when the camera screen cannot take the camera (a call holds it): tells the user,
     * whose confirmation closes the screen.
     */
    public static void launch(Fragment fragment) {
        showCameraBlockedDialog(fragment);
    }

    /** Shows the "camera cannot be used" dialog over [host]. */
    public static void showCameraBlockedDialog(LifecycleOwner host) {
        if (WmcDialogHelper.isShowing(DIALOG_CAMERA_CANNOT_BE_USED)) {
            return;
        }
        ArrayList<DialogButton> buttons = new ArrayList<>();
        buttons.add(new DialogButton("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE",
                String.valueOf(android.R.string.ok), new DialogBundle(new Bundle())));
        DialogConfig config = new DialogConfig(DIALOG_CAMERA_CANNOT_BE_USED, false, false, false,
                String.valueOf(R.string.camera_cannot_be_used_title),
                String.valueOf(R.string.camera_cannot_be_used_message), false, buttons,
                Collections.emptyList(), new DialogBundle(new Bundle()), new DialogBundle(new Bundle()),
                null, null);
        WmcDialogHelper.show(host, config);
    }

    /**
     * The picture taken on [fragment] was stored at [path]: it is shown in the preview, or, when
     * the screen returns pictures right away, handed back to the caller as CAMERA_PICTURE.
     */
    public static void onPictureStored(final CameraPhotoFragment fragment, final String path) {
        fragment.runOnUiThread(() -> {
            fragment.setProgressVisible(false);
            if (fragment.getShowPreviewAfterCapture() || fragment.cameraMode != CameraMode.NONE) {
                fragment.showPreviewFragment();
                return;
            }
            Activity activity = fragment.getActivity();
            if (activity == null) {
                return;
            }
            Intent result = new Intent();
            result.putExtra("com.ixvano.android.msg.intent.extra.CAMERA_PICTURE", Uri.fromFile(new File(path)));
            activity.setResult(Activity.RESULT_OK, result);
            activity.finish();
        });
    }
}
