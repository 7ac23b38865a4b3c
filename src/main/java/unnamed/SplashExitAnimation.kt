package unnamed

import android.os.Build
import android.window.SplashScreen
import android.window.SplashScreenView
import androidx.annotation.RequiresApi

/**
 * Ends the platform splash screen (Android 12 and later) by fading its view out, then removing it
 * so that the splash activity's own content shows.
 */
@RequiresApi(Build.VERSION_CODES.S)
class SplashExitAnimation : SplashScreen.OnExitAnimationListener {

    override fun onSplashScreenExit(view: SplashScreenView) {
        view.animate()
            .alpha(0f)
            .setDuration(FADE_DURATION_MS)
            .withEndAction { view.remove() }
            .start()
    }

    private companion object {
        const val FADE_DURATION_MS = 200L
    }
}
