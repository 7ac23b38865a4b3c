/*
 * Immutable box for one int, readable through its public field or getter.
 */
package unnamed;

public final class IntHolder {
    public final int value;

    public IntHolder(int value) {
        super();
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
