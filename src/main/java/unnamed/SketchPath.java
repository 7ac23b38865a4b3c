package unnamed;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

/**
 * A sketch stroke: the path through its touch [points], in the order they were touched. A stroke
 * whose points all stand at one spot (a tap: touch down and up) is a point.
 */
public class SketchPath extends Path {
    public final List<SketchPoint> points;

    /** A path through a copy of [points]. */
    public SketchPath(List<SketchPoint> points) {
        this.points = new ArrayList<>(points);
        for (int i = 0; i < this.points.size(); i++) {
            SketchPoint point = this.points.get(i);
            if (i == 0) {
                moveTo(point.x, point.y);
            } else {
                lineTo(point.x, point.y);
            }
        }
    }

    /** True when the stroke has at least two points and all of them stand at one spot. */
    public boolean isPoint() {
        if (points.size() < 2) {
            return false;
        }
        SketchPoint first = points.get(0);
        for (SketchPoint point : points) {
            if (!first.equals(point)) {
                return false;
            }
        }
        return true;
    }
}
