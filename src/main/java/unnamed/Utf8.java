/*
 * Measures, validates and encodes UTF-8 for Java character sequences and byte arrays.
 * encodedLength counts output bytes from UTF-16 chars without encoding, switching to a general
 * pass at the first char of 0x800 or above. Validation and encoding go to one processor chosen
 * once at class load, based on unsafe access and little-endian support. partialState packs the
 * bytes of an unfinished sequence into one int, or -1 when they can't begin valid UTF-8.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class Utf8 {

    public static final ViewLoader processor =
            PlatformSupport.hasUnsafe
                            && PlatformSupport.littleEndian
                    ? new UnsafeUtf8Processor()
                    : new SafeUtf8Processor();

    public static int encodedLength(CharSequence sequence) {
        int utf16Length = sequence.length();
        int utf8Length = utf16Length;
        int i = 0;

        // This loop optimizes for pure ASCII.
        while (i < utf16Length && sequence.charAt(i) < 0x80) {
            i++;
        }

        // This loop optimizes for chars less than 0x800.
        for (; i < utf16Length; i++) {
            char c = sequence.charAt(i);
            if (c < 0x800) {
                // (0x7f - c) >>> 31 is 1 only for c above 0x7f: for c = 0xE9 the difference is
                // negative, so one byte is added and the char counts as 2 bytes in total.
                utf8Length += ((0x7f - c) >>> 31); // branch free!
            } else {
                utf8Length += encodedLengthGeneral(sequence, i);
                break;
            }
        }

        // The count only wraps below the char count on int overflow; the message adds 2^32 back to
        // report the true length.
        if (utf8Length < utf16Length) {
            // Necessary and sufficient condition for overflow because of maximum 3x expansion
            throw new IllegalArgumentException(
                    "UTF-8 length does not fit in int: " + (utf8Length + (1L << 32)));
        }
        return utf8Length;
    }

    private static int encodedLengthGeneral(CharSequence sequence, int start) {
        int utf16Length = sequence.length();
        int utf8Length = 0;
        for (int i = start; i < utf16Length; i++) {
            char c = sequence.charAt(i);
            if (c < 0x800) {
                utf8Length += (0x7f - c) >>> 31; // branch free!
            } else {
                // Each char from 0x800 up adds 2 to the 1 already counted, giving 3 bytes; a valid
                // surrogate pair counts 2 + 2 = 4 bytes, and i++ skips its low half.
                utf8Length += 2;
                if (Character.isSurrogate(c)) {
                    // Check that we have a well-formed surrogate pair.
                    int cp = Character.codePointAt(sequence, i);
                    if (cp < Character.MIN_SUPPLEMENTARY_CODE_POINT) {
                        throw new UnpairedSurrogateException(i, utf16Length);
                    }
                    i++;
                }
            }
        }
        return utf8Length;
    }

    public static boolean isWellFormed(byte[] bytes, int i, int len) {
        // A zero result from the processor counts as well-formed; any other value does not.
        return processor.validateUtf8(bytes, i, len) == 0;
    }

    // Packs the bytes of an incomplete trailing sequence into a state value, or -1 if they are malformed.
    public static int partialState(byte[] bytes, int i, int n) {
        // bytes[i - 1] is the leading byte, so i points just past it, and n - i must be 0, 1 or 2
        // or an AssertionError is thrown.
        int byte1 = bytes[i - 1];
        switch (n - i) {
            case 0:
                return partialStateNoBytes(byte1);
            case 1:
                return partialStateOneByte(byte1, bytes[i]);
            case 2:
                return partialStateTwoBytes(byte1, bytes[i], bytes[i + 1]);
            default:
                throw new AssertionError();
        }
    }

    private static int partialStateNoBytes(int byte1) {
        return byte1 > -12 ? -1 : byte1;
    }

    private static int partialStateOneByte(int byte1, int byte2) {
        return byte1 > -12 || byte2 > -65
                ? -1
                : byte1 ^ (byte2 << 8);
    }

    private static int partialStateTwoBytes(int byte1, int byte2, int byte3) {
        return byte1 > -12
                        || byte2 > -65
                        || byte3 > -65
                ? -1
                : byte1 ^ (byte2 << 8) ^ (byte3 << 16);
    }

    public static void encodeUtf8(CharSequence sequence, ByteBuffer buffer) {
        if (buffer.hasArray()) {
            int offset = buffer.arrayOffset();
            ((Buffer) buffer).position(
                    processor.encodeArray(
                            sequence,
                            buffer.array(),
                            buffer.position() + offset,
                            buffer.remaining())
                            - offset);
        } else if (buffer.isDirect()) {
            processor.encodeDirect(sequence, buffer);
        } else {
            // Used for buffers that have neither a backing array nor direct memory.
            ViewLoader.encodeSafe(sequence, buffer);
        }
    }
}
