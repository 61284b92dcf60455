/*
 * Three fixed int tables. ITEM_SIZES runs from 80 to 780 in steps of 100, and AMOUNTS runs from
 * 3000 to 15000 in steps of 3000.
 */
package com.galvotor.proguard;

public class ConstantTables {

    public static final int[] ITEM_SIZES = new int[]{80, 180, 280, 380, 480, 580, 680, 780};

    public static final int[] AMOUNTS = new int[]{3000, 6000, 9000, 12000, 15000};

    public static final int[] DELAYS = new int[]{200, 250, 300};
}
