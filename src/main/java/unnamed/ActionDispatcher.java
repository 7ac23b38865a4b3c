package unnamed;

import android.view.View;

/**
 * Dispatches the actions of a screen. For a chat screen it is the screen's controllers
 * ({@code actionDispatcher}; see {@link ChatControllers}). Made with a target screen and an
 * action kind it is a click listener that runs that action of the screen: kind 1 closes the
 * screen (its navigation button).
 */
public class ActionDispatcher extends ChatControllers implements View.OnClickListener {

    /** The screen whose action a click runs, or null for a chat screen's controllers. */
    public final Object target;
    /** The action a click runs. */
    public final int kind;

    public ActionDispatcher() {
        this(null, 0);
    }

    public ActionDispatcher(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 1 && target instanceof WmcBaseFragment) {
            ((WmcBaseFragment) target).closeScreen();
        }
    }

    /** Runs the runnable of {@code action} on its strand. */
    public static boolean dispatch(TaskBuilder action) {
        return TaskScheduler.schedule(action);
    }

    /** Builds the controllers of a chat screen; see {@link ChatControllers.Builder}. */
    public static class Builder extends ChatControllers.Builder {
    }
}
