/*
 * Immutable pair of ints with value equality. The hash is the XOR of both values, so swapped pairs
 * such as (1,2) and (2,1) collide while staying unequal.
 */
package unnamed;

public class IntPair {

    public final int first;

    public final int second;

    public IntPair(int a, int b) {
        super();
        first = a;
        second = b;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof IntPair)) {
            return false;
        }

        IntPair info = (IntPair) obj;

        return (info.first == first && info.second == second);
    }

    @Override
    public final int hashCode() {
        return first ^ second;
    }

    @Override
    public final String toString() {
        // Formats as first(second), for example 3(4).
        return first + "(" + second + ')';
    }
}
