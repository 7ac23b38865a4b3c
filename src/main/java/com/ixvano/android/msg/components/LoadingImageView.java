package com.ixvano.android.msg.components;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image button that can show that its action is in progress: while loading it pulses and
 * cannot be pressed. Its enabled state can be set to apply only once the loading animation ends
 * ({@link #setEnabledAfterAnimation(boolean)}).
 */
public class LoadingImageView extends AppCompatImageView {

    private boolean loading;
    @Nullable
    private Boolean enabledAfterAnimation;
    @Nullable
    private ObjectAnimator pulse;

    public LoadingImageView(@NonNull Context context) {
        super(context);
    }

    public LoadingImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isLoading() {
        return loading;
    }

    /** Shows or hides the loading state; the button cannot be pressed while loading. */
    public void setLoading(boolean loading) {
        if (this.loading == loading) {
            return;
        }
        this.loading = loading;
        if (loading) {
            super.setEnabled(false);
            pulse = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.4f);
            pulse.setDuration(500);
            pulse.setRepeatCount(ValueAnimator.INFINITE);
            pulse.setRepeatMode(ValueAnimator.REVERSE);
            pulse.start();
        } else {
            if (pulse != null) {
                pulse.cancel();
                pulse = null;
            }
            setAlpha(1f);
            super.setEnabled(enabledAfterAnimation == null || enabledAfterAnimation);
            enabledAfterAnimation = null;
        }
    }

    /** The enabled state to take once loading ends; applies now when not loading. */
    public void setEnabledAfterAnimation(boolean enabled) {
        if (loading) {
            enabledAfterAnimation = enabled;
        } else {
            super.setEnabled(enabled);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (loading) {
            enabledAfterAnimation = enabled;
            return;
        }
        super.setEnabled(enabled);
    }
}
