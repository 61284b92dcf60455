package com.lorsalin.coin.sdk;

/**
 * Stand-in for the Tencent Turing SDK's channel setting: 0 until setup sets one.
 */
public final class TuringChannel {

    public static volatile int value;

    private TuringChannel() {
    }
}
