// Stand-in for the maker's Lottie wrapper library (not served by any registry): a LottieAnimationView that takes a raw animation or a plain image resource.
package com.witsoftware.wmc.lottiewrapper.components;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

public class WMCLottieView extends LottieAnimationView {

    public WMCLottieView(Context context) {
        super(context);
    }

    public WMCLottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WMCLottieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows resId: a raw resource is loaded as a Lottie animation, anything else as an image.
     * Returns whether an animation was set (so it can be played); false for an image or for 0.
     */
    public boolean i(int resId) {
        if (resId == 0) {
            return false;
        }
        if ("raw".equals(getResources().getResourceTypeName(resId))) {
            setAnimation(resId);
            return true;
        }
        setImageResource(resId);
        return false;
    }
}
