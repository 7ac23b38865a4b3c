package unnamed;

/**
 * Handles a point passed on to it.
 */
public interface PointHandler {
    void handle(FloatPoint point);
}
