/*
 * Empty interface with no methods; implementing it adds no behaviour.
 */
package com.lorsalin.coin.sdk;

public interface SdkMarker {

}
