/*
 * A single-mode camera screen in which the intent's camera type extra picks video or photo once,
 * with no switching. On a fresh start a RecorderStartRunnable is posted. After recreation the
 * fragment restored in fl_fragment_root is linked to its field and gets this activity as its
 * listener. The one label shows the mode name while the camera is open and not in preview, and is
 * hidden otherwise.
 */
package com.ixvano.android.msg.media.camera;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.ixvano.android.msg.R;
import com.ixvano.android.msg.media.camera.CameraController.CameraFacing;

import unnamed.RecorderStartRunnable;

public class CameraRecorderActivity extends CameraBaseActivity implements CameraFragmentListener {
    /**
     * True only when the type extra equals the video value; a missing or different extra means
     * photo.
     */
    public boolean videoMode;

    {
        logTag = "CameraRecorderActivity";
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_layout);
        final Intent intent = getIntent();
        videoMode = "com.ixvano.android.msg.intent.extra.CAMERA_VIDEO".equals(intent.getStringExtra(
                "com.ixvano.android.msg.intent.extra.EXTRA_CAMERA_TYPE"));

        // The label starts hidden until a camera callback reports.
        updateLabelVisibility(false);

        if (savedInstanceState != null) {
            // The restored fragment is cast according to videoMode, so it must be of the matching
            // type.
            final CameraFragment activeFragment = (CameraFragment)
                    getSupportFragmentManager().findFragmentById(R.id.fl_fragment_root);
            if (videoMode) {
                videoFragment = (CameraVideoFragment) activeFragment;
                videoFragment.listener = this;
            } else {
                photoFragment = (CameraPhotoFragment) activeFragment;
                photoFragment.listener = this;
            }
        } else {
            // The handler is bound to the calling thread's looper, so the runnable runs after
            // onCreate returns.
            new Handler().post(new RecorderStartRunnable(this, 1));
        }
    }

    @Override
    public final void setProgressVisible(final boolean aVisible) {
        // Progress changes always hide the label, whatever the argument.
        updateLabelVisibility(false);
    }

    @Override
    public final void onCameraConnect() {
        /* nop */
    }

    @Override
    public final void onCameraUpdate(final CameraFacing aState) {
        // Any state other than CAMERA_CLOSED asks for the label, subject to the preview check.
        updateLabelVisibility(aState != CameraFacing.CAMERA_CLOSED);
    }

    @Override
    public final void onCameraReady(final CameraFacing aState) {
        updateLabelVisibility(true);
    }

    @Override
    public final void onCameraReleased() {
        /* nop */
    }

    public final void updateLabelVisibility(final boolean aVisible) {
        final TextView label = (TextView) findViewById(R.id.tv_camera_current);
        boolean visible = aVisible;
        if (visible) {
            final boolean inPreviewMode;
            // In video mode with no video fragment, the photo check is used instead; if
            // photoFragment is also null, the label is shown.
            if (videoMode && videoFragment != null) {
                inPreviewMode = videoFragment.previewMode;
            } else {
                inPreviewMode = photoFragment != null && photoFragment.inPreviewMode;
            }
            visible = !inPreviewMode;
            if (visible) {
                // The text is set only when the label will be visible.
                label.setText(videoMode
                        ? R.string.camera_switch_video
                        : R.string.camera_switch_photo);
            }
        }
        label.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
