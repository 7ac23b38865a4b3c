package unnamed;

/**
 * Receives points as they are produced.
 */
public interface PointListener {
    void onEvent(FloatPoint point);
}
