/*
 * Holds one shared plain HashMap from string keys to EventCallback instances, reached through
 * INSTANCE.
 */
package com.milavia.module.ta;

import java.util.HashMap;
import java.util.Map;

/**
 * 各service增加到这里，EventCallback会使用到
 */
public class ComponentRegistry {

    public static final ComponentRegistry INSTANCE = new ComponentRegistry();
    public final Map<String, EventCallback> services = new HashMap<>();
}
