/*
 * Holds one mutable static int shared across the process, with no synchronization.
 */
package com.lorsalin.coin.sdk;

public final class Counter {
    public static int value;
}
