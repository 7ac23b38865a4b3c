package unnamed;

import android.view.MotionEvent;
import android.view.View;

public final class PressTouchListener implements View.OnTouchListener
{
    public final GestureHandler gestureHandler;

    public PressTouchListener(final GestureHandler gestureHandler)
    {
        this.gestureHandler = gestureHandler;
    }

    public final boolean onTouch(View view, MotionEvent event)
    {
        boolean isHandled = false;
        if (this.gestureHandler.isEnabled())
        {
            switch (event.getAction())
            {
                // A press is consumed so that later events in the gesture still
                // arrive.
                case MotionEvent.ACTION_DOWN:this.gestureHandler.onPressed();
                    isHandled = true;
                    break;
                // ACTION_CANCEL and ACTION_UP both release, so a cancelled gesture does
                // not stay pressed.
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:this.gestureHandler.onReleased();
                    isHandled = true;
                    break;
                // ACTION_MOVE is left unhandled.
                case MotionEvent.ACTION_MOVE: isHandled = false;
                    break;
            }
        }
        else
        {
            isHandled = false;
        }
        return isHandled;
    }
}
