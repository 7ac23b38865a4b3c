/*
 * Immutable holder for a single event; its text form is "WaiterEB(" plus the event's own toString
 * and ")".
 */
package unnamed;

import kotlin.jvm.JvmField;

public final class WaiterEventHolder {

    @NeverNull
    @JvmField
    public final ItemActionListener event;

    public WaiterEventHolder(@NeverNull ItemActionListener event) {
        this.event = event;
    }

    @Override
    @NeverNull
    public final String toString() {
        return "WaiterEB(" + this.event + ")";
    }
}
