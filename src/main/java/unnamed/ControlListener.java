package unnamed;

/** A {@link ControlStateListener} under the name some listeners use. */
public interface ControlListener extends ControlStateListener {
}
