/*
 * Makes the animated view visible when a property animation starts, and forwards only the end
 * event to the wrapped listener, skipping that step when the listener is null.
 */
package unnamed;

import android.view.View;

import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

public final class AnimatorListenerWrapper extends ViewPropertyAnimatorListenerAdapter
{
    public final ViewPropertyAnimatorListenerAdapter wrappedListener;

    public AnimatorListenerWrapper(ViewAnimations.EndListener wrappedListener)
    {
        super() ;
        this.wrappedListener = wrappedListener;
    }

    // ViewPropertyAnimatorListener public method
    @Override
    public final void onAnimationEnd(View view)
    {
        // Start events are never forwarded, so the wrapped listener learns only when the animation
        // ends.
        ViewPropertyAnimatorListenerAdapter listener = this.wrappedListener;

        if (listener != null)
        {
            listener.onAnimationEnd(view);
        }
    }

    // ViewPropertyAnimatorListener public method
    @Override
    public final void onAnimationStart(View view)
    {
        view.setVisibility(View.VISIBLE);
    }
}
