// Stand-in for the maker's Lottie wrapper library (not served by any registry): a LottieAnimationView avatar clipped to a shape, with a selection animation.
package com.witsoftware.wmc.lottiewrapper.components;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.airbnb.lottie.LottieAnimationView;

public class WMCLottieImageView extends LottieAnimationView {

    private boolean stateChanged;

    public WMCLottieImageView(Context context) {
        super(context);
    }

    public WMCLottieImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WMCLottieImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Whether the last setSelected call changed the selected state. */
    public boolean getStateChanged() {
        return stateChanged;
    }

    @Override
    public void setSelected(boolean selected) {
        stateChanged = selected != isSelected();
        super.setSelected(selected);
    }

    /** Clips the view to shape, resized to the view; null removes the clip. */
    public void setShape(final Shape shape) {
        if (shape == null) {
            setOutlineProvider(ViewOutlineProvider.BACKGROUND);
            setClipToOutline(false);
        } else {
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    shape.resize(view.getWidth(), view.getHeight());
                    shape.getOutline(outline);
                }
            });
            setClipToOutline(true);
        }
        invalidateOutline();
    }

    /** Plays the loaded animation, or jumps straight to its end when animate is false. */
    public void playSelectionAnimation(boolean animate) {
        if (animate) {
            playAnimation();
        } else {
            cancelAnimation();
            setProgress(1f);
        }
    }
}
