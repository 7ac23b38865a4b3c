/*
 * Appends signed integers to a buffer as runs of printable characters, five bits per character,
 * and holds shared instances of two varint encoders.
 */
package unnamed;

public final class ZigZagEncoder {

    // Each 5-bit group is offset by 63 to land on a printable character
    public static void appendVarint(long value, StringBuffer sb) {
        // Shifting left and inverting negatives puts the sign in the low bit: 1 becomes 2 and -1
        // becomes 1.
        long zigzag = value << 1;
        if (value < 0)
            zigzag = ~zigzag;
        // Groups go out lowest bits first, with 0x20 marking that more follow: 17 gives zigzag 34,
        // written as 'a' then '@'.
        while (zigzag >= 0x20L) {
            final long bits = 0x1FL & zigzag;
            final int code =
                    (int) ((0x20L | bits) + 63L);
            sb.append(Character.toChars(code));
            zigzag >>= 5;
        }
        sb.append(Character.toChars((int) (zigzag + 63L)));
    }
    public static final VarintEncoderOne encoderOne = new VarintEncoderOne();
    public static final VarintEncoderTwo encoderTwo = new VarintEncoderTwo();
}
