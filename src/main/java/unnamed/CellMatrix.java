/*
 * Stores a grid of bytes that are read and written by column x and row y. It prints as text in
 * which 0 and 1 show as digits and any other value shows as blanks.
 */
package unnamed;

/**
 * 二维矩阵
 */
public final class CellMatrix {
    public final byte[][] bytes; // 二维矩阵
    public final int width;
    public final int height;

    /**
     * Constructor.
     *
     * @param width  - column count.
     * @param height - row count.
     */
    public CellMatrix(int width, int height) {
        // Rows come first, so x must be below width and y below height.
        bytes = new byte[height][width];
        this.width = width;
        this.height = height;
    }

    public byte getCell(int x, int y) {
        return bytes[y][x];
    }

    /**
     * @param value - {@code byte}
     */
    public void setCell(int x, int y, int value) {
        // The int is cast to byte, so values outside -128..127 wrap; 256 is stored as 0.
        bytes[y][x] = (byte) value;
    }

    public void setBit(int x, int y, boolean value) {
        bytes[y][x] = (byte) (value ? 1 : 0);
    }

    public String toString() {
        StringBuilder result = new StringBuilder(2 * width * height + 2);
        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                switch (bytes[y][x]) {
                    case 0:
                        result.append(" 0");
                        break;

                    case 1:
                        result.append(" 1");
                        break;

                    // Values other than 0 or 1, such as 2 or -1, print as two spaces so the
                    // columns stay aligned.
                    default:
                        result.append("  ");
                        break;
                }
            }
            result.append('\n');
        }
        return result.toString();
    }
}
