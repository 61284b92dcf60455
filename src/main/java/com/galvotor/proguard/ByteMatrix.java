/*
 * A fixed-size grid of bytes stored row by row: cells[y][x], with height rows of width entries
 * each. Cells are set from ints or booleans, read back one at a time, and printed as text with one
 * line per row.
 */
package com.galvotor.proguard;

public final class ByteMatrix {
    public final byte[][] cells;
    public final int width;
    public final int height;

    public ByteMatrix(int width, int height) {
        // Row count comes first, so the array shape is [height][width], while the accessors below
        // take x before y.
        this.cells = new byte[height][width];
        this.width = width;
        this.height = height;
    }

    public byte getCell(int i, int i2) {
        // The first argument is the column and the second is the row, so the order is the reverse
        // of the array's own indexing.
        return this.cells[i2][i];
    }

    @Override
    public String toString() {
        // Each cell prints as exactly two characters, which sets the builder's starting size.
        StringBuilder result = new StringBuilder((this.width * 2 * this.height) + 2);
        for (int i = 0; i < this.height; i++) {
            byte[] bArr = this.cells[i];
            for (int i2 = 0; i2 < this.width; i2++) {
                byte byteCell = bArr[i2];
                // A 0 prints as " 0" and a 1 prints as " 1". Any other value prints as two spaces,
                // so values such as 2 or -1 show as blanks.
                if (byteCell == 0) {
                    result.append(" 0");
                } else if (byteCell != 1) {
                    result.append("  ");
                } else {
                    result.append(" 1");
                }
            }
            result.append('\n');
        }
        return result.toString();
    }

    public void setCellValue(int i, int i2, int i3) {
        // The narrowing cast keeps only the low 8 bits, so 300 is stored as 44 and 255 is stored
        // as -1.
        cells[i2][i] = (byte) i3;
    }

    public void setCellFlag(int i, int i2, boolean z) {
        cells[i2][i] = (byte) (z ? 1 : 0);
    }
}
