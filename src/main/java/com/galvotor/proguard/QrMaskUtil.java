/*
 * Scores and checks cell patterns of a byte matrix: penaltyRule1 scores runs of equal cells along
 * rows or columns, and the two range checks test whether a span of a row array or of one column
 * holds no cell equal to 1.
 */
package com.galvotor.proguard;

public final class QrMaskUtil {

  /**
   * 规则1惩罚：按行或按列统计连续相同的模块，长度不少于5的每段计 3 + (长度 - 5) 分。
   */
  public static int penaltyRule1(ByteMatrix matrix, boolean isHorizontal) {
    int outerLimit = isHorizontal ? matrix.height : matrix.width;
    int innerLimit = isHorizontal ? matrix.width : matrix.height;
    byte[][] array = matrix.cells;
    int penalty = 0;
    for (int i = 0; i < outerLimit; i++) {
      // prevBit starts at -1, which no 0 or 1 cell equals, so the first cell opens a run.
      byte prevBit = -1;
      int sameCount = 0;
      for (int j = 0; j < innerLimit; j++) {
        byte bit = isHorizontal ? array[i][j] : array[j][i];
        if (bit == prevBit) {
          sameCount++;
        } else {
          if (sameCount >= 5) {
            penalty += (sameCount - 5) + 3;
          }
          sameCount = 1;
          prevBit = bit;
        }
      }
      // The last run of a line ends at the edge with no change of value, so it is scored here;
      // e.g. seven equal cells score 3 + 2 = 5.
      if (sameCount >= 5) {
        penalty += (sameCount - 5) + 3;
      }
    }
    return penalty;
  }

   /**
   * 检查start和end范围的二进制(0/1)是否全为0
   */
  public static boolean isRangeClear(byte[] mask, int start, int end) {
    // start equal to end returns true at once; an end past the array returns false.
    if (start < 0 || mask.length < end) {
      return false;
    }
    for (; start < end; start++) {
      if (mask[start] == 1) {
        return false;
      }
    }
    return true;
  }

    /**
   * 检查某列的start和end范围的二进制(0/1)是否全为0
   */
  public static boolean isColumnClear(byte[][] mask, int column, int start, int end) {
    // end is bounded by the number of rows; each row is read at the given column.
    if (start < 0 || mask.length < end) {
      return false;
    }
    for (int row = start; row < end; row++) {
      if (mask[row][column] == 1) {
        return false;
      }
    }
    return true;
  }

}
