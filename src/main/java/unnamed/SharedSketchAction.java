package unnamed;

import com.witsoftware.wmc.imagelibrary.components.DrawArea;

/**
 * One step of a shared sketch (a stroke, a background change...), replayed on a {@link DrawArea}
 * on both sides of the sketch session. Subclasses name themselves in their log tag (some set
 * {@link #tag}, others {@link #logTag}).
 */
public abstract class SharedSketchAction implements SketchAction {
    /** True when the step was made on this device, false when it came from the peer. */
    public final boolean isLocalAction;

    /** The tag this action logs with. */
    protected String tag = "SharedSketchAction";

    /** The tag this action logs with. */
    protected String logTag = "SharedSketchAction";

    protected SharedSketchAction(boolean isLocalAction) {
        this.isLocalAction = isLocalAction;
    }

    /** Replays this step on [drawArea]. */
    public abstract void draw(DrawArea drawArea);

    /** True when the step can be taken back by undo. */
    public boolean isUndoable() {
        return true;
    }

    /** Same as {@link #isLocalAction}: the step was made on this device. */
    @Override
    public boolean isOwn() {
        return isLocalAction;
    }

    /**
     * Takes this step back: true when it can be (an undoable drawing step); the caller then draws
     * the sketch again without it.
     */
    public boolean undo() {
        return isUndoable() && isDrawable();
    }

    /** True when the step draws something on the area (rather than changing its settings). */
    @Override
    public boolean isDrawable() {
        return false;
    }
}
