package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * A UTF-8 processor of {@link Utf8}: validates UTF-8 bytes and encodes strings into them.
 */
public abstract class ViewLoader {

    /**
     * The screen {@code fragment} came to the front; when {@code visible}, its showing is reported
     * to the analytics.
     */
    public static void onFragmentResumed(androidx.fragment.app.Fragment fragment, boolean visible) {
        if (!visible) {
            return;
        }
        com.dortatra.wcl.api.report.ReportGenericData data = ReportBuilder.createEvent("ux-screen-view");
        data.addPayload("screen", fragment.getClass().getSimpleName());
        com.ixvano.android.msg.analytics.AnalyticsManager.getInstance().report(data);
    }

    /** Asks for the camera permission of the scanning screen {@code fragment}, half a second later when {@code delayed}. */
    public static void load(BaseScanFragment fragment, boolean delayed) {
        fragment.requestCameraPermissionDelayed(delayed ? 500L : 0L);
    }

    /**
     * The state of the bytes from {@code index} to {@code limit}: 0 when they are complete,
     * well-formed UTF-8, -1 when malformed, else the state of the incomplete last sequence (see
     * {@link Utf8#partialState}).
     */
    public int validateUtf8(byte[] bytes, int index, int limit) {
        // ASCII runs need no checks.
        while (index < limit && bytes[index] >= 0) {
            index++;
        }
        while (true) {
            if (index >= limit) {
                return 0;
            }
            int byte1 = bytes[index++];
            if (byte1 >= 0) {
                continue;
            }
            if (byte1 < (byte) 0xE0) {
                // Two bytes: the lead must be at least 0xC2 (no overlong form).
                if (index >= limit) {
                    return byte1;
                }
                if (byte1 < (byte) 0xC2 || bytes[index++] > (byte) 0xBF) {
                    return -1;
                }
            } else if (byte1 < (byte) 0xF0) {
                // Three bytes: no overlong form and no surrogate code points.
                if (index >= limit - 1) {
                    return Utf8.partialState(bytes, index, limit);
                }
                int byte2 = bytes[index++];
                if (byte2 > (byte) 0xBF
                        || (byte1 == (byte) 0xE0 && byte2 < (byte) 0xA0)
                        || (byte1 == (byte) 0xED && byte2 >= (byte) 0xA0)
                        || bytes[index++] > (byte) 0xBF) {
                    return -1;
                }
            } else {
                // Four bytes: code points from 0x10000 to 0x10FFFF only.
                if (index >= limit - 2) {
                    return Utf8.partialState(bytes, index, limit);
                }
                int byte2 = bytes[index++];
                if (byte2 > (byte) 0xBF
                        || (((byte1 << 28) + (byte2 - (byte) 0x90)) >> 30) != 0
                        || bytes[index++] > (byte) 0xBF
                        || bytes[index++] > (byte) 0xBF) {
                    return -1;
                }
            }
        }
    }

    /**
     * Encodes {@code sequence} into {@code bytes} from {@code offset}, within {@code length}
     * bytes; returns the index just past the last byte written.
     *
     * @throws ArrayIndexOutOfBoundsException when the bytes do not fit
     * @throws UnpairedSurrogateException when a surrogate is not half of a pair
     */
    public int encodeArray(CharSequence sequence, byte[] bytes, int offset, int length) {
        int utf16Length = sequence.length();
        int j = offset;
        int limit = offset + length;
        for (int i = 0; i < utf16Length; i++) {
            char c = sequence.charAt(i);
            if (c < 0x80 && j < limit) {
                bytes[j++] = (byte) c;
            } else if (c < 0x800 && j <= limit - 2) {
                bytes[j++] = (byte) (0xC0 | (c >>> 6));
                bytes[j++] = (byte) (0x80 | (0x3F & c));
            } else if (!Character.isSurrogate(c) && j <= limit - 3) {
                bytes[j++] = (byte) (0xE0 | (c >>> 12));
                bytes[j++] = (byte) (0x80 | (0x3F & (c >>> 6)));
                bytes[j++] = (byte) (0x80 | (0x3F & c));
            } else if (j <= limit - 4) {
                char low;
                if (i + 1 == utf16Length || !Character.isSurrogatePair(c, low = sequence.charAt(i + 1))) {
                    throw new UnpairedSurrogateException(i, utf16Length);
                }
                i++;
                int codePoint = Character.toCodePoint(c, low);
                bytes[j++] = (byte) (0xF0 | (codePoint >>> 18));
                bytes[j++] = (byte) (0x80 | (0x3F & (codePoint >>> 12)));
                bytes[j++] = (byte) (0x80 | (0x3F & (codePoint >>> 6)));
                bytes[j++] = (byte) (0x80 | (0x3F & codePoint));
            } else {
                if (Character.isSurrogate(c)
                        && (i + 1 == utf16Length || !Character.isSurrogatePair(c, sequence.charAt(i + 1)))) {
                    throw new UnpairedSurrogateException(i, utf16Length);
                }
                throw new ArrayIndexOutOfBoundsException("Failed writing " + c + " at index " + j);
            }
        }
        return j;
    }

    /** Encodes {@code sequence} into the direct {@code buffer} from its position, advancing it. */
    public abstract void encodeDirect(CharSequence sequence, ByteBuffer buffer);

    /**
     * Encodes {@code sequence} into {@code buffer} from its position, byte by byte, advancing it.
     *
     * @throws java.nio.BufferOverflowException when the bytes do not fit
     * @throws UnpairedSurrogateException when a surrogate is not half of a pair
     */
    public static void encodeSafe(CharSequence sequence, ByteBuffer buffer) {
        int utf16Length = sequence.length();
        for (int i = 0; i < utf16Length; i++) {
            char c = sequence.charAt(i);
            if (c < 0x80) {
                buffer.put((byte) c);
            } else if (c < 0x800) {
                buffer.put((byte) (0xC0 | (c >>> 6)));
                buffer.put((byte) (0x80 | (0x3F & c)));
            } else if (!Character.isSurrogate(c)) {
                buffer.put((byte) (0xE0 | (c >>> 12)));
                buffer.put((byte) (0x80 | (0x3F & (c >>> 6))));
                buffer.put((byte) (0x80 | (0x3F & c)));
            } else {
                char low;
                if (i + 1 == utf16Length || !Character.isSurrogatePair(c, low = sequence.charAt(i + 1))) {
                    throw new UnpairedSurrogateException(i, utf16Length);
                }
                i++;
                int codePoint = Character.toCodePoint(c, low);
                buffer.put((byte) (0xF0 | (codePoint >>> 18)));
                buffer.put((byte) (0x80 | (0x3F & (codePoint >>> 12))));
                buffer.put((byte) (0x80 | (0x3F & (codePoint >>> 6))));
                buffer.put((byte) (0x80 | (0x3F & codePoint)));
            }
        }
    }

    /** Moves the position of {@code buffer} (as a {@link Buffer}, for every JDK's signature). */
    static void setPosition(ByteBuffer buffer, int position) {
        ((Buffer) buffer).position(position);
    }
}
