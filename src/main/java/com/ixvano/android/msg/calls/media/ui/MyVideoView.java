package com.ixvano.android.msg.calls.media.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.dortatra.wcl.sdk.media.MediaSurfaceView;
import com.ixvano.android.msg.R;

import unnamed.ThemeResolver;

/**
 * The small floating view of a call's own camera video: a {@link MediaSurfaceView} with a cancel
 * button and a switch camera button over it. Shown at the preview size ({@code
 * R.dimen.camera_video_preview_width}/{@code _height}), or filling its parent when set fullscreen.
 */
public class MyVideoView extends FrameLayout {

    @NonNull
    private final MediaSurfaceView surface;
    @NonNull
    private final ImageView cancel;
    @NonNull
    private final ImageView switchCamera;
    private boolean fullscreen;

    public MyVideoView(@NonNull Context context) {
        super(context);
        surface = new MediaSurfaceView(context);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int buttonSize = getResources().getDimensionPixelSize(R.dimen.camera_video_preview_button_size);
        cancel = new ImageView(context);
        cancel.setId(R.id.ah_iv_cancel);
        cancel.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        addView(cancel, new LayoutParams(buttonSize, buttonSize, Gravity.TOP | Gravity.END));

        switchCamera = new ImageView(context);
        switchCamera.setId(R.id.ah_iv_switch_camera);
        int rotateIcon = ThemeResolver.INSTANCE.resolveAttribute(R.attr.contentShareRotateVideoIcon);
        if (rotateIcon != ThemeResolver.UNRESOLVED) {
            switchCamera.setImageResource(rotateIcon);
        }
        addView(switchCamera, new LayoutParams(buttonSize, buttonSize, Gravity.BOTTOM | Gravity.END));

        setFullscreen(false);
    }

    /** The surface the camera video is drawn on. */
    @NonNull
    public MediaSurfaceView getSurface() {
        return surface;
    }

    /** The button that stops sharing the video. */
    @NonNull
    public ImageView getCancel() {
        return cancel;
    }

    /** The button that switches between the front and back camera. */
    @NonNull
    public ImageView getSwitchCamera() {
        return switchCamera;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    /** Fills the parent when [fullscreen], otherwise takes the preview size. */
    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        ViewGroup.LayoutParams params = getLayoutParams();
        int width;
        int height;
        if (fullscreen) {
            width = ViewGroup.LayoutParams.MATCH_PARENT;
            height = ViewGroup.LayoutParams.MATCH_PARENT;
            setTranslationX(0f);
            setTranslationY(0f);
        } else {
            width = getResources().getDimensionPixelSize(R.dimen.camera_video_preview_width);
            height = getResources().getDimensionPixelSize(R.dimen.camera_video_preview_height);
        }
        if (params == null) {
            setLayoutParams(new LayoutParams(width, height));
        } else {
            params.width = width;
            params.height = height;
            setLayoutParams(params);
        }
    }
}
