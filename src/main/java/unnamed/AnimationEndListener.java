/*
 * Animation callback for the bot list container. When the animation ends, a cancelled run only
 * resets the host's cancelled flag. Otherwise the container is made visible.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.Nullable;

/**
 * Shows the container once the animation ends, unless the animation was cancelled.
 */
public final class AnimationEndListener extends AnimationListenerAdapter {

   public final BaseChatFragment host;

   public AnimationEndListener(BaseChatFragment host) {
      this.host = host;
   }

   @Override
   public final void onAnimationEnd(@Nullable Animation animation) {
      BaseChatFragment host = this.host;
      // The flag is used up here, so only one end event is skipped for each cancellation.
      if (host.isAnimationCancelled) {
         host.isAnimationCancelled = false;
      } else {
         host.botListContainer.setVisibility(View.VISIBLE);
      }
   }
}
