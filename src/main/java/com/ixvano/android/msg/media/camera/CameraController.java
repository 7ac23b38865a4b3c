package com.ixvano.android.msg.media.camera;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.AppLog;

/**
 * Owns one android.hardware.Camera: opens the front or back camera, attaches it to a
 * {@link CameraPreview}, drives flash, focus and face detection, and reports its state
 * ({@link CameraFacing}) to the registered {@link CameraFragmentListener}s.
 */
public class CameraController {

    /** Told the path of a picture the camera took. */
    public interface Listener {
        void onCaptured(@Nullable String path);
    }


    /**
     * Which camera is open, or CAMERA_CLOSED when none is.
     */
    public enum CameraFacing {
        CAMERA_BACK,
        CAMERA_FRONT,
        CAMERA_CLOSED
    }

    public String tag = "CameraController";
    /** The open camera, null while closed. */
    public Camera camera;
    /** Set once a camera was opened and its parameters read. */
    public boolean initialized;
    /** Whether the controller may be used; cleared when it is released. */
    public boolean enabled = true;
    /** Set when the preview is running on the open camera. */
    public boolean ready;
    /** Set while an auto focus run is in progress. */
    public boolean focusing;
    /** Set while a picture is being taken. */
    public boolean capturing;
    /** Set when a restart of the camera was requested and not yet done. */
    public boolean pendingRestart;
    /** The side of the camera that is (or was last) open. */
    public CameraFacing cameraFacing = CameraFacing.CAMERA_BACK;
    /** The current state: the open side, or CAMERA_CLOSED. */
    public CameraFacing state = CameraFacing.CAMERA_CLOSED;
    /** The object that owns the preview frames (the selfie sticker screen reads faces). */
    public Object previewOwner;
    /** The preview the camera draws into. */
    public CameraPreview preview;
    public final List<CameraFragmentListener> listeners = new CopyOnWriteArrayList<>();
    public final Handler handler = new Handler(Looper.getMainLooper());

    public CameraController() {
    }

    public void addListener(CameraFragmentListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Object listener) {
        listeners.remove(listener);
    }

    /** Stops reporting to [listener]; the camera stays open for others. */
    public void detach(Object listener) {
        removeListener(listener);
        if (previewOwner == listener) {
            previewOwner = null;
        }
    }

    public boolean hasFrontCamera(Context context) {
        return findCamera(Camera.CameraInfo.CAMERA_FACING_FRONT) >= 0;
    }

    public boolean hasBackCamera(Context context) {
        return findCamera(Camera.CameraInfo.CAMERA_FACING_BACK) >= 0;
    }

    /** Whether the device has a camera this app may open. */
    public boolean canUseCamera(Context context) {
        return enabled && context != null
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
                && Camera.getNumberOfCameras() > 0;
    }

    /** Starts the preview again on the attached preview, when a camera is open. */
    public void updatePreview() {
        CameraPreview current = preview;
        if (current != null && camera != null) {
            current.startPreview();
        }
    }

    public void attachPreview(CameraPreview preview) {
        this.preview = preview;
        if (preview != null) {
            preview.cameraController = this;
        }
    }

    public synchronized void openFrontCamera() {
        openCamera(Math.max(findCamera(Camera.CameraInfo.CAMERA_FACING_FRONT), 0));
    }

    public synchronized void openBackCamera() {
        openCamera(Math.max(findCamera(Camera.CameraInfo.CAMERA_FACING_BACK), 0));
    }

    /**
     * Opens the camera with [cameraId], starts its preview when a preview is attached and tells
     * the listeners; a failure is reported through onCameraConnect.
     */
    public synchronized void openCamera(int cameraId) {
        closeCamera();
        try {
            camera = Camera.open(cameraId);
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            cameraFacing = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                    ? CameraFacing.CAMERA_FRONT : CameraFacing.CAMERA_BACK;
            state = cameraFacing;
            initialized = true;
            if (preview != null) {
                preview.facing = cameraFacing;
                preview.startPreview();
            }
            ready = true;
            final CameraFacing facing = state;
            handler.post(() -> {
                for (CameraFragmentListener listener : listeners) {
                    listener.onCameraReady(facing);
                }
            });
        } catch (RuntimeException e) {
            AppLog.error(tag, "openCamera", "Unable to open camera " + cameraId + ": " + e);
            if (camera != null) {
                camera.release();
            }
            camera = null;
            state = CameraFacing.CAMERA_CLOSED;
            handler.post(() -> {
                for (CameraFragmentListener listener : listeners) {
                    listener.onCameraConnect();
                }
            });
        }
    }

    /** Stops the preview and releases the open camera, if any. */
    public synchronized void closeCamera() {
        if (camera == null) {
            return;
        }
        try {
            camera.stopPreview();
            camera.setPreviewCallback(null);
        } catch (RuntimeException e) {
            AppLog.warning(tag, "closeCamera", "Unable to stop preview: " + e);
        }
        camera.release();
        camera = null;
        ready = false;
        focusing = false;
        capturing = false;
        state = CameraFacing.CAMERA_CLOSED;
        notifyStateChanged();
    }

    /** Closes the camera and tells the listeners it was released. */
    public void release() {
        closeCamera();
        handler.post(() -> {
            for (CameraFragmentListener listener : listeners) {
                listener.onCameraReleased();
            }
        });
    }

    /** Tells the listeners the camera state changed. */
    public void notifyStateChanged() {
        final CameraFacing facing = state;
        handler.post(() -> {
            for (CameraFragmentListener listener : listeners) {
                listener.onCameraUpdate(facing);
            }
        });
    }

    /** Runs [action] on the main thread; [type] tells what the action is for (logged). */
    public void scheduleAction(int type, Runnable action) {
        AppLog.debug(tag, "scheduleAction", "Scheduling action of type " + type);
        handler.post(action);
    }

    public synchronized boolean hasFlash() {
        if (camera == null) {
            return false;
        }
        List<String> modes = camera.getParameters().getSupportedFlashModes();
        return modes != null && modes.contains(Camera.Parameters.FLASH_MODE_ON);
    }

    public synchronized String getFlashMode() {
        return camera != null ? camera.getParameters().getFlashMode() : null;
    }

    public synchronized void setFlashMode(String mode) {
        if (camera == null || mode == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    public synchronized boolean isFaceDetectionSupported() {
        return camera != null && camera.getParameters().getMaxNumDetectedFaces() > 0;
    }

    /** Index of the first camera facing [facing], or -1. */
    public static int findCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return -1;
    }
}
