package unnamed;

/** Handed to a transfer listener once files are picked (and resized): the send goes on or stops. */
public interface PostResizeCallback extends ResizeDecision {
    void proceed();
}
