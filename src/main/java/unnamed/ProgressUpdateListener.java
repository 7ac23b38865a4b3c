/*
 * Each frame of the animator that drives it sets the video screen's progress bar to the animator's
 * current value, and does nothing while that bar is null. The cast means the animator must produce
 * Integer values.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.ixvano.android.msg.media.camera.CameraVideoFragment;

/**
 * Moves the size progress bar of the video screen with its animation.
 */
public final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final CameraVideoFragment fragment;

    public ProgressUpdateListener(CameraVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (fragment.progressBar != null) {
            fragment.progressBar.setProgress((Integer) animation.getAnimatedValue());
        }
    }
}
