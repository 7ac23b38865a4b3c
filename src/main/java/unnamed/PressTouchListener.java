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
                // 0 is ACTION_DOWN; a press is consumed so that later events in the gesture still
                // arrive.
                case 0:this.gestureHandler.onPressed();
                    isHandled = true;
                    break;
                // 3 is ACTION_CANCEL and 1 is ACTION_UP; both release, so a cancelled gesture does
                // not stay pressed.
                case 3:
                case 1:this.gestureHandler.onReleased();
                    isHandled = true;
                    break;
                // 2 is ACTION_MOVE, which is left unhandled.
                case 2: isHandled = false;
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
