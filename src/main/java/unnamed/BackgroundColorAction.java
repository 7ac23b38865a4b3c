/*
 * Holds one background color and sets it on a DrawArea when drawn; applyTo just forwards to draw.
 * A null area is logged and skipped, and the action reports itself as not undoable.
 */
package unnamed;

import com.witsoftware.wmc.imagelibrary.components.DrawArea;

/**
 * Background Color Action for SharedSketch
 */
public final class BackgroundColorAction extends SharedSketchAction {

    public final int color;

    public BackgroundColorAction(int backgroundColor, boolean isLocalAction) {
        super(isLocalAction);

        tag = "SharedSketchActionBackgroundColor";
        color = backgroundColor;
    }

    @Override
    public final void draw(DrawArea drawArea) {
        if (drawArea == null) {
            AppLog.error(tag, "draw", "Draw are is invalid");
            return;
        }
        drawArea.setBackgroundColor(color);
    }

    /** Same as {@link #draw(DrawArea)}: sets the color on {@code drawArea}. */
    public final void applyTo(DrawArea drawArea) {
        draw(drawArea);
    }

    @Override
    public final boolean isUndoable() {
        // A background color change cannot be reverted through undo.
        return false;
    }
}
