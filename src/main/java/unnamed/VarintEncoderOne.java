package unnamed;

/**
 * Shared instance held by {@link ZigZagEncoder}.
 */
public final class VarintEncoderOne {

    public VarintEncoderOne() {
    }
}
