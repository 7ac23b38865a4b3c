/*
 * Pairs a delegate with a mutable enabled flag that starts as false.
 */
package unnamed;

public final class ToggleFlag {
    public final ToggleDelegate delegate;
    public boolean enabled;

    public ToggleFlag(ToggleDelegate toggleDelegate) {
        this.delegate = toggleDelegate;
        this.enabled = false;
    }
}
