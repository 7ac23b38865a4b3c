/*
 * Pair of ints that also carries a size spec and a mutable weight.
 */
package unnamed;

public final class DimensionSpec extends IntPair {
    public final SizeSpec spec;
    public int weight;

    public DimensionSpec(int first, int second, SizeSpec sizeSpec) {
        super(first, second);
        this.spec = sizeSpec;
    }
}
