package com.lorsalin.coin.sdk;

/**
 * Base of the fixed conditions, such as SdkConfig.alwaysFalse.
 */
public abstract class Check implements Condition {
}
