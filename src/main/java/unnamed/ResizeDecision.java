package unnamed;

/** Lets the send go on once the picked files are resized. */
public interface ResizeDecision {
    void proceed();
}
