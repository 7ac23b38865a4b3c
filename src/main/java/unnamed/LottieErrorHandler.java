package unnamed;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieListener;

/**
 * Lottie failure listener that hands each load error to LottieAnimationView.d.
 */
public final class LottieErrorHandler implements LottieListener {
    
    public LottieErrorHandler() {
        super();
    }

    @Override
    public final void onResult(Object obj) {
        Throwable error = (Throwable) obj;
        LottieAnimationView.d(error);
    }
}
