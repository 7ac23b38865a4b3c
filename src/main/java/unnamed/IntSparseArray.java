/*
 * Maps int keys to SparseValue objects using two parallel arrays whose first size slots hold the
 * entries. Keys are kept ascending so indexOfKey can binary-search them. clone, equals and
 * hashCode read only those first size slots, so spare capacity never affects copies, equality or
 * hashes.
 */
package unnamed;

/**
 * Sparse array mapping int keys to {@link SparseValue} values, with keys kept sorted.
 */
public final class IntSparseArray implements Cloneable {
    public static final SparseValue DELETED = new SparseValue();

    public int[] keys;

    public SparseValue[] values;

    public int size;

    /**
     * The capacity is turned into a byte count and raised to the first 2^shift - 12 that fits: 10
     * gives 40 bytes, rounded to 52 (64 - 12), so 13 slots; 0 gives 4 bytes, one slot.
     */
    public IntSparseArray(int capacity) {
        // Round the capacity up to an allocation-friendly size
        int bytes = capacity << 2;
        for (int shift = 4; shift < 32; shift++) {
            int candidate = (1 << shift) - 12;
            if (bytes <= candidate) {
                bytes = candidate;
                break;
            }
        }
        int length = bytes / 4;
        this.keys = new int[length];
        this.values = new SparseValue[length];
        this.size = 0;
    }

    public IntSparseArray() {
        this(10);
    }

    public final boolean isEmpty() {
        return this.size == 0;
    }

    public final int indexOfKey(int key) {
        int high = this.size - 1;
        int low = 0;
        while (low <= high) {
            // + binds before >>>, so this is (low + high) >>> 1; the unsigned shift keeps the
            // midpoint right even if the sum overflows int.
            int mid = low + high >>> 1;
            int midKey = this.keys[mid];
            if (midKey < key) {
                low = mid + 1;
                continue;
            }
            if (midKey <= key) {
                return mid;
            }
            high = mid - 1;
        }
        // A missing key returns ~insertionPoint, which is always negative: for keys [2, 5, 9] and
        // key 6 the loop ends with low 2, returning -3.
        return ~low;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        int size = this.size;
        // The copy is sized for size entries only, and each non-null value is cloned, so the copy
        // shares no values with the original.
        IntSparseArray copy = new IntSparseArray(size);
        int[] keys = this.keys;
        int[] copyKeys = copy.keys;
        int i = 0;
        System.arraycopy(keys, 0, copyKeys, 0, size);
        for (; i < size; i++) {
            SparseValue value = this.values[i];
            if (value != null) {
                copy.values[i] = (SparseValue) value.clone();
            }
        }
        copy.size = size;
        return copy;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof IntSparseArray)) {
            return false;
        }
        IntSparseArray that = (IntSparseArray) other;
        int size = this.size;
        if (size != that.size) {
            return false;
        }
        int[] keys = this.keys;
        int[] otherKeys = that.keys;
        for (int i = 0; i < size; i++) {
            if (keys[i] != otherKeys[i]) {
                return false;
            }
        }
        SparseValue[] values = this.values;
        SparseValue[] otherValues = that.values;
        int count = this.size;
        for (int i = 0; i < count; i++) {
            if (!values[i].equals(otherValues[i])) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // For one entry with key 3 the result is (17*31 + 3)*31 + value hash, that is 16430 +
        // value hash.
        int result = 17;
        for (int i = 0; i < this.size; i++) {
            result = (result * 31 + this.keys[i]) * 31 + this.values[i].hashCode();
        }
        return result;
    }
}
