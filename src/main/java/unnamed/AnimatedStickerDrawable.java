package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;

/**
 * The animation of an animated sticker (a GIF file), played by {@link #startAnimation()}; each
 * of the {@link #callbacks} is told when a loop of the animation ends.
 */
public class AnimatedStickerDrawable extends GifDrawable {

    /** Told when a loop of the animation ends. */
    public final List<AnimationListener> callbacks = new CopyOnWriteArrayList<>();

    /** Decodes the animation of the GIF file {@code file}. */
    public AnimatedStickerDrawable(File file) throws IOException {
        super(file);
        addAnimationListener(loopNumber -> {
            for (AnimationListener callback : callbacks) {
                callback.onAnimationCompleted(loopNumber);
            }
        });
    }

    /** Plays the animation from its first frame. */
    public void startAnimation() {
        reset();
        start();
    }
}
