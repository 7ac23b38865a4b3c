/*
 * Immutable pairing of an int type with a byte array. The array reference is kept as given.
 */
package unnamed;

public final class Payload {

    public final int type;
    public final byte[] data;

    public Payload(int type, byte[] data) {
        this.type = type;
        this.data = data;
    }
}
