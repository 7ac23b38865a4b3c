package unnamed;

import android.hardware.Camera;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * Reads what a camera of the device offers and turns the capture settings the media engine asks
 * for into a configuration that camera supports.
 */
public final class CameraConfigHelper {

    private static final String TAG = "CameraConfigHelper";

    private CameraConfigHelper() {
    }

    /** A camera configuration: which camera, capture size, frame rate, bit rate, orientation. */
    public static final class Config {
        public int cameraId = -1;
        public int facing = CameraController.FACING_FRONT;
        public int width = 640;
        public int height = 480;
        public int frameRate = 15;
        public int bitRate = 512000;
        /** The mounting orientation of the camera, or the screen orientation once applied. */
        public int orientation;
        /** The preview sizes the camera supports, as width/height pairs. */
        @NonNull
        public int[] supportedSizes = new int[0];

        @NonNull
        @Override
        public String toString() {
            return "Config{cameraId=" + cameraId + ", facing=" + facing + ", " + width + "x" + height
                    + ", fps=" + frameRate + ", bitRate=" + bitRate + ", orientation=" + orientation + "}";
        }
    }

    /**
     * The configuration of the camera facing [facing] (0 back, 1 front), null when the device has
     * no such camera or it cannot be read.
     */
    @Nullable
    @SuppressWarnings("deprecation")
    public static Config loadConfig(int facing) {
        int wanted = facing == CameraController.FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        Camera.CameraInfo info = new Camera.CameraInfo();
        int count = Camera.getNumberOfCameras();
        for (int id = 0; id < count; id++) {
            try {
                Camera.getCameraInfo(id, info);
            } catch (RuntimeException e) {
                AppLog.error(TAG, "loadConfig", "camera " + id + ": " + e.getMessage());
                continue;
            }
            if (info.facing != wanted) {
                continue;
            }
            Config config = new Config();
            config.cameraId = id;
            config.facing = facing;
            config.orientation = info.orientation;
            config.supportedSizes = readSizes(id);
            return config;
        }
        return null;
    }

    @NonNull
    @SuppressWarnings("deprecation")
    private static int[] readSizes(int cameraId) {
        Camera camera = null;
        try {
            camera = Camera.open(cameraId);
            List<Camera.Size> sizes = camera.getParameters().getSupportedPreviewSizes();
            if (sizes == null) {
                return new int[0];
            }
            int[] result = new int[sizes.size() * 2];
            for (int i = 0; i < sizes.size(); i++) {
                result[2 * i] = sizes.get(i).width;
                result[2 * i + 1] = sizes.get(i).height;
            }
            return result;
        } catch (RuntimeException e) {
            // The camera is busy (another app, or this call already holds it): sizes stay unknown.
            return new int[0];
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }

    /**
     * Writes into [target] the camera of [source] with the capture size closest to
     * [width]x[height] that it supports, and the given frame rate and bit rate.
     */
    public static void applyConfig(@NonNull Config target, @NonNull Config source, int width, int height,
            int frameRate, int bitRate) {
        target.cameraId = source.cameraId;
        target.facing = source.facing;
        target.orientation = source.orientation;
        target.supportedSizes = source.supportedSizes;
        target.width = width;
        target.height = height;
        long best = Long.MAX_VALUE;
        int[] sizes = source.supportedSizes;
        for (int i = 0; i + 1 < sizes.length; i += 2) {
            long distance = Math.abs((long) sizes[i] * sizes[i + 1] - (long) width * height);
            if (distance < best) {
                best = distance;
                target.width = sizes[i];
                target.height = sizes[i + 1];
            }
        }
        target.frameRate = frameRate;
        target.bitRate = bitRate;
        AppLog.debug(TAG, "applyConfig", target.toString());
    }
}
