package com.ixvano.android.msg.store.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import pl.droidsonroids.gif.AnimationListener;
import unnamed.AnimatedStickerDrawable;
import unnamed.ViewUtils;

/**
 * Plays the full screen animation of a sticker of the store over the screen: it fades in while
 * the animation ({@link #animatedDrawable}) plays once, and goes away when the animation ends,
 * or on a click when {@link #closeOnClick} is set.
 */
public class StoreStickerExtraMediaPlayerView extends AppCompatImageView implements AnimationListener {

    /** How long the view takes to fade in or out, in milliseconds. */
    public static final int ANIMATION_DURATION = 300;

    /** The animation shown; null until it is decoded, or when it could not be. */
    @Nullable
    public AnimatedStickerDrawable animatedDrawable;

    /** Whether a click on the view closes it. */
    public boolean closeOnClick;

    public StoreStickerExtraMediaPlayerView(Context context) {
        super(context);
    }

    public StoreStickerExtraMediaPlayerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StoreStickerExtraMediaPlayerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The animation played once: the view goes away. */
    @Override
    public void onAnimationCompleted(int loopNumber) {
        dismiss();
    }

    /** Stops the animation and fades the view out. */
    public void dismiss() {
        AnimatedStickerDrawable drawable = animatedDrawable;
        if (drawable != null) {
            drawable.callbacks.remove(this);
            drawable.stop();
        }
        setOnClickListener(null);
        if (getVisibility() == View.VISIBLE) {
            ViewUtils.animateVisibility(this, ANIMATION_DURATION, false);
        } else {
            setVisibility(View.GONE);
        }
    }
}
