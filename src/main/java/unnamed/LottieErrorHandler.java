/*
 * Lottie result listener for failures: non-network errors are rethrown as IllegalStateException
 * with the original as cause, and network errors are logged as a warning.
 */
package unnamed;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.utils.Logger;
import com.airbnb.lottie.utils.Utils;

public final class LottieErrorHandler implements LottieListener {
    
    public LottieErrorHandler() {
        super();
    }

    @Override
    public final void onResult(Object obj) {
        // A result that is not a Throwable makes this cast throw ClassCastException.
        Throwable error = (Throwable) obj;
        // LottieAnimationView's default failure listener: network errors are only logged.
        if (!Utils.isNetworkException(error)) {
            throw new IllegalStateException("Unable to parse composition", error);
        }
        Logger.warning("Unable to load composition.", error);
    }
}
