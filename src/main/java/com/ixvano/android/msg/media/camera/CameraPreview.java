package com.ixvano.android.msg.media.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

import unnamed.AppLog;

/**
 * The surface the camera draws its preview into. It hands its holder to the camera of its
 * {@link CameraController} once the surface exists, and (re)starts or stops the preview.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    public static final String TAG = "CameraPreview";

    /** The controller whose camera draws here. */
    public CameraController cameraController;
    /** Set while the hosting screen is paused; no preview is started then. */
    public boolean paused;
    /** Whether the preview is drawn mirrored (front camera). */
    public boolean mirrored;
    /** The side of the camera shown. */
    public CameraController.CameraFacing facing = CameraController.CameraFacing.CAMERA_BACK;
    /** Size of the preview frames, in camera pixels. */
    public int previewWidth;
    public int previewHeight;
    /** Set once the surface was created, cleared when it is destroyed. */
    public boolean hasSurface;

    public CameraPreview(Context context, CameraController controller) {
        super(context);
        this.cameraController = controller;
        getHolder().addCallback(this);
    }

    public CameraPreview(Context context) {
        this(context, null);
    }

    /** The controller under the name the focus code reads it by. */
    public CameraController getAutoFocus() {
        return cameraController;
    }

    /** Gives the surface holder to the camera, if both exist. */
    public void attachSurfaceHolder() {
        Camera camera = cameraController != null ? cameraController.camera : null;
        if (camera == null || !hasSurface) {
            return;
        }
        try {
            camera.setPreviewDisplay(getHolder());
        } catch (IOException e) {
            AppLog.error(TAG, "attachSurfaceHolder", "Unable to set preview display: " + e);
        }
    }

    /** Starts the camera preview on this surface, unless paused or without camera/surface. */
    public void startPreview() {
        Camera camera = cameraController != null ? cameraController.camera : null;
        if (camera == null || paused || !hasSurface) {
            return;
        }
        try {
            Camera.Size size = camera.getParameters().getPreviewSize();
            if (size != null) {
                previewWidth = size.width;
                previewHeight = size.height;
            }
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
            cameraController.ready = true;
        } catch (IOException | RuntimeException e) {
            AppLog.error(TAG, "startPreview", "Unable to start preview: " + e);
        }
    }

    /** Stops and starts the preview again, e.g. after a capture. */
    public void restart() {
        paused = false;
        Camera camera = cameraController != null ? cameraController.camera : null;
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (RuntimeException e) {
                AppLog.warning(TAG, "restart", "Unable to stop preview: " + e);
            }
        }
        startPreview();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (holder.getSurface() != null && !paused) {
            restart();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
        Camera camera = cameraController != null ? cameraController.camera : null;
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (RuntimeException e) {
                AppLog.warning(TAG, "surfaceDestroyed", "Unable to stop preview: " + e);
            }
        }
    }
}
