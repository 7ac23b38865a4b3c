package unnamed;

/**
 * Second shared instance held by {@link ZigZagEncoder}.
 */
public final class VarintEncoderTwo {
    public VarintEncoderTwo() {
    }
}
