package com.ixvano.android.msg.media.camera;

import android.content.Intent;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import unnamed.WmcBaseFragment;
import unnamed.CameraMode;
import unnamed.DialogBundle;
import unnamed.AppLog;

/**
 * Base of the photo and video capture screens. It holds the camera controller of type
 * {@code T}, the views both screens share (preview container, control buttons, focus
 * indicator), tap-to-focus on the preview, the auto focus callbacks, and a background thread
 * for camera work.
 */
public abstract class CameraFragment<T extends CameraController> extends WmcBaseFragment
        implements Camera.AutoFocusCallback, Camera.AutoFocusMoveCallback {

    /** The controller of the open camera; null until the camera was initialised. */
    public T controller;
    /** Id of the file the last capture was written to. */
    public String capturedFileId;
    /** What the captured picture is for. */
    public CameraMode cameraMode = CameraMode.NONE;
    /** Whether the front camera is to be used. */
    public boolean frontCamera;
    /** Work to run once the camera is ready, if any. */
    public Runnable pendingCallback;
    public ViewGroup previewContainer;
    public ViewGroup buttonsWrapper;
    public ImageView takePictureButton;
    public ImageView rotateButton;
    public ImageView flashButton;
    public View autoFocusView;

    /**
     * Views laid over the camera preview and over a capture in progress (hints, frames), when the
     * screen's layout has them; hidden once the camera goes away.
     */
    @androidx.annotation.Nullable
    public View previewOverlay;
    @androidx.annotation.Nullable
    public View captureOverlay;

    /** Tap to focus: a tap on the preview starts an auto focus run of the open camera. */
    public final View.OnTouchListener touchListener = (view, event) -> {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            requestFocus();
        }
        return true;
    };

    /** The controller under the name the Kotlin screens use. */
    @Override
    public void onViewCreated(@NonNull View view, @androidx.annotation.Nullable android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        previewOverlay = view.findViewById(com.ixvano.android.msg.R.id.camera_preview_overlay);
        captureOverlay = view.findViewById(com.ixvano.android.msg.R.id.camera_capture_overlay);
    }

    /** The mode the camera was opened in (same as {@link #cameraMode}). */
    public CameraMode getMode() {
        return cameraMode;
    }

    /** The button that switches between the front and back cameras (the rotate button). */
    public ImageView getSwitchButton() {
        return rotateButton;
    }

    /** Whether the device has a front camera. */
    public boolean getHasFrontCamera() {
        return controller != null && getContext() != null && controller.hasFrontCamera(getContext());
    }

    /** Whether the device has a back camera. */
    public boolean getHasBackCamera() {
        return controller != null && getContext() != null && controller.hasBackCamera(getContext());
    }

    public T getCameraController() {
        return controller;
    }

    /** Takes the extras of the intent that opens the camera as this fragment's arguments. */
    public void initFromIntent(Intent intent) {
        setIntentArguments(intent);
    }

    /** Runs [runnable] on the fragments' background thread. */
    public void runInBackground(Runnable runnable) {
        runDeferredOnBackground(runnable);
    }

    /** Whether a capture (a picture being taken) is running. */
    public boolean isCapturing() {
        T camera = controller;
        return camera != null && camera.capturing;
    }

    /** Whether the screen shows the captured media instead of the live camera. */
    public abstract boolean isPreviewMode();

    /** Called when the screen returns from the preview of a capture to the live camera. */
    public void backToCamera() {
        AppLog.debug(tag, "backToCamera", "Back to camera, preview mode = " + isPreviewMode());
        pendingCallback = null;
        if (autoFocusView != null) {
            autoFocusView.setVisibility(View.GONE);
        }
    }

    /** Fades the control buttons to [alpha] (0-255). */
    public void setControlsAlpha(int alpha) {
        if (buttonsWrapper == null) {
            return;
        }
        for (int i = 0; i < buttonsWrapper.getChildCount(); i++) {
            buttonsWrapper.getChildAt(i).setAlpha(alpha / 255f);
        }
    }

    /**
     * Gets the screen ready for a capture: the focus indicator is hidden and the capture button
     * cannot be pressed again until the capture ended.
     */
    public void prepareForCapture() {
        if (autoFocusView != null) {
            autoFocusView.setVisibility(View.GONE);
        }
        if (takePictureButton != null) {
            takePictureButton.setEnabled(false);
        }
    }

    /** Called when the capture button is pressed. */
    public void onTakePicture() {
    }

    /** The device orientation changed to [orientation] degrees. */
    public void setOrientation(int orientation) {
    }

    /** Opens the camera again, e.g. after it was taken by another app. */
    public void reopenCamera() {
        T camera = controller;
        if (camera == null) {
            return;
        }
        synchronized (camera) {
            if (camera.cameraFacing == CameraController.CameraFacing.CAMERA_FRONT) {
                camera.openFrontCamera();
            } else {
                camera.openBackCamera();
            }
        }
    }

    /**
     * A broadcast for [action] arrived with [intent] as payload; returns whether it was handled.
     */
    public boolean onBroadcastReceived(String action, String intent) {
        return false;
    }

    /** Dialog results under the name the video screen handles them by. */
    public boolean onDialogEvent(@NonNull String origin, @NonNull String mode, @NonNull DialogBundle data) {
        return super.onDialogAction(origin, mode, data);
    }

    @Override
    public boolean onDialogAction(@NonNull String dialogId, @NonNull String action, @NonNull DialogBundle extras) {
        return onDialogEvent(dialogId, action, extras);
    }

    /** Starts an auto focus run and shows the focus indicator. */
    public void requestFocus() {
        T camera = controller;
        if (camera == null || camera.camera == null || camera.capturing) {
            return;
        }
        synchronized (camera) {
            try {
                camera.focusing = true;
                if (autoFocusView != null) {
                    autoFocusView.setVisibility(View.VISIBLE);
                }
                camera.camera.autoFocus(this);
            } catch (RuntimeException e) {
                camera.focusing = false;
                AppLog.warning(tag, "requestFocus", "Auto focus failed: " + e);
            }
        }
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (controller != null) {
            controller.focusing = false;
        }
        if (autoFocusView != null) {
            autoFocusView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAutoFocusMoving(boolean start, Camera camera) {
        if (controller != null) {
            controller.focusing = start;
        }
        if (autoFocusView != null) {
            autoFocusView.setVisibility(start ? View.VISIBLE : View.GONE);
        }
    }
}
