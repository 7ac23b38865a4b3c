package unnamed;

import java.util.Set;

/** Runs an action for a set of devices (by identifier); it may be run again later, until it finishes. */
public abstract class CrabActionHandler {
    public boolean finished;

    public abstract void run(Set<String> identifiers);

    public void finish() {
        finished = true;
    }
}
