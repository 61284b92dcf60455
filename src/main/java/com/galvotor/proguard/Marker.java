/*
 * Declares an empty interface; implementing it adds no methods or behavior.
 */
package com.galvotor.proguard;

public interface Marker {
}
