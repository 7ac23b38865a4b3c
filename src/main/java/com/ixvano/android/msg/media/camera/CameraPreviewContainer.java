/*
 * Lays out its first child, a camera preview, so that its aspect ratio matches previewWidth by
 * previewHeight, swapping the two in landscape. Display mode 1 scales the preview to cover the
 * container and centres it on both axes. Any other mode matches one container side and centres the
 * preview on the other axis. Preview size, rotation and display mode are saved in a Bundle
 * together with the parent state and read back on restore.
 */
package com.ixvano.android.msg.media.camera;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import unnamed.DisplayUtils;
import unnamed.PermissionLogger;

public class CameraPreviewContainer extends ViewGroup {

    /**
     * Display mode in which the preview is fit into the container.
     */
    public static final int MODE_FIT = 0;

    /**
     * Currently active preview display mode. Mode 1 fills the container, any other mode fits
     * the preview into it.
     */
    public int displayMode = 2;

    /**
     * Width of a preview
     */
    public int previewWidth;
    /**
     * Height of a preview
     */
    public int previewHeight;
    /**
     * Latest camera rotation
     */
    public int rotation;

    public CameraPreviewContainer(final Context context) {
        super(context);
    }

    @Override
    public final void onLayout(final boolean aChanged, final int aLeft,
            final int aTop, final int aRight, final int aBottom) {
        final int count = getChildCount();
        if (count > 0) {
            // Only child 0 is positioned; any other children are never laid out.
            final View preview = getChildAt(0);
            // Obtain display orientation
            final boolean isPortrait = DisplayUtils.isPortrait(getContext());
            final int width = aRight - aLeft;
            final int height = aBottom - aTop;
            final int pWidth;
            final int pHeight;

            // In landscape the preview sides are swapped, so the same arithmetic applies to a
            // rotated frame.
            if (isPortrait) {
                pWidth = previewWidth;
                pHeight = previewHeight;
            } else {
                pWidth = previewHeight;
                pHeight = previewWidth;
            }
            // Lets be safe enough
            final int gWidth = pWidth < 1 ? 1 : pWidth;
            final int gHeight = pHeight < 1 ? 1 : pHeight;

            // Modes other than 1 match the container width in portrait or its height in landscape.
            if (displayMode != 1) {
                float newH, newW;
                float ratio = 1.0f;

            if (isPortrait) {
                if (width > 0) {
                    // For a 1000x1500 container and a 1600x1200 preview, the ratio is 1000/1200 ≈
                    // 0.833. That gives newW 1000 and newH ≈ 1333, and the preview is laid out
                    // from top 83 to bottom 1416.
                    ratio = (1.0f * width) / gHeight;
                    if (ratio == 0) {
                        ratio = 1.0f;
                    }
                    newW = gHeight * ratio;
                    newH = gWidth * ratio;
                } else {
                    // A non-positive width falls back to the container's own size, and the value
                    // is logged.
                    newW = width;
                    newH = height;
                    PermissionLogger.logInvalidValue(width, "invalid container width: ",
                            "CameraPreviewContainer", "onLayout");
                }
                // The preview spans the full width from the left edge and is centred vertically;
                // if newH is larger than height, the top is negative.
                preview.layout(0, (int) (height - newH) / 2,
                                        (int) newW, (int) newH + (int) (height - newH) / 2);
            } else {
                    if (height > 0) {
                        // In landscape the height is matched instead, and the preview is centred
                        // horizontally.
                        ratio = (1.0f * height) / gWidth;
                        if (ratio == 0) {
                            ratio = 1.0f;
                        }
                        newH = gWidth * ratio;
                        newW = gHeight * ratio;
                    } else {
                        newW = width;
                        newH = height;
                        PermissionLogger.logInvalidValue(width, "invalid container width: ",
                                "CameraPreviewContainer", "onLayout");
                    }
                    preview.layout((int) (width - newW) / 2, 0,
                            (int) newW + (int) (width - newW) / 2, (int) newH);
                }

            } else {
                    // Cross-multiplying compares the two aspect ratios without floating point.
                    final int wResult = width * gWidth;
                    final int hResult = height * gHeight;
                if (wResult > hResult) {
                    // For a 1080x2160 container and a 1920x1080 preview, 2,073,600 is not greater
                    // than 2,332,800, so the other branch runs.
                    final int viewHeight = wResult / gHeight;
                    // Take the full width of a container and partially from height of a child
                    preview.layout(0,
                            (height - viewHeight) / 2,
                            width, (height + viewHeight) / 2);
                } else {
                    // In that example viewWidth is 2,332,800/1920 = 1215, and the preview spans
                    // left -67 to right 1147, so it overflows both sides to cover the container.
                    final int viewWidth = hResult / gWidth;
                    // Take the full height of a container and partially from width of a child
                    preview.layout((width - viewWidth) / 2, 0, (width + viewWidth) / 2,
                            height);
                }
            }
        }
    }

    @Override
    public final void onRestoreInstanceState(final Parcelable state) {
        // Implemented for proper state restore
        if (state instanceof Bundle) {
            final Bundle bundle = (Bundle) state;
            // The keys match the ones written in onSaveInstanceState; a state that is not a Bundle
            // is ignored entirely.
            previewWidth = bundle.getInt("width_key");
            previewHeight = bundle.getInt("height_key");
            rotation = bundle.getInt("rotation_key");
            displayMode = bundle.getInt("preview_display_mode");
            final Parcelable p = bundle.getParcelable("parcelable_key");
            // The parent's own state is nested in the Bundle and handed back to super.
            super.onRestoreInstanceState(p);

        }
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        // Implemented for proper state save
        final Bundle bundle = new Bundle(5);
        // The parent state is stored under its own key so that restore can pass it back to super.
        final Parcelable p = super.onSaveInstanceState();
        bundle.putParcelable("parcelable_key", p);
        bundle.putInt("height_key", previewHeight);
        bundle.putInt("width_key", previewWidth);
        bundle.putInt("rotation_key", rotation);
        bundle.putInt("preview_display_mode", displayMode);
        return bundle;
    }

    public CameraPreviewContainer(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraPreviewContainer(final Context context, final AttributeSet attrs,
                                  final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
