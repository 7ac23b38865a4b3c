package unnamed;

/**
 * A table of small values (0..15) packed eight to an int, four bits each, the first value in the
 * lowest bits.
 */
public final class PackedIntTable {
    public final int[] data;

    public PackedIntTable(int[] data) {
        this.data = data;
    }

    /** The value at {@code index}. */
    public int get(int index) {
        return (data[index >> 3] >> ((index & 7) << 2)) & 0xF;
    }

    /** Packs eight values of four bits into one int, {@code a0} in the lowest bits. */
    public static int pack(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7) {
        return (a0 & 0xF)
                | (a1 & 0xF) << 4
                | (a2 & 0xF) << 8
                | (a3 & 0xF) << 12
                | (a4 & 0xF) << 16
                | (a5 & 0xF) << 20
                | (a6 & 0xF) << 24
                | (a7 & 0xF) << 28;
    }
}
