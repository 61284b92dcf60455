/*
 * Keeps one process-wide raw LinkedHashSet, which preserves insertion order and ignores
 * duplicates.
 */
package com.lorsalin.coin.sdk;

import java.util.LinkedHashSet;

public final class ListenerRegistry {
    public static final LinkedHashSet listeners = new LinkedHashSet();
}
