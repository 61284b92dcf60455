package cn.zenbedex.android.config.collect;

import java.util.HashMap;
import java.util.Map;

/**
 * The priority of each key, which IntegerValueComparator orders by; nothing in the project puts a
 * priority in or sorts with that comparator.
 */
final class PriorityTable {
    static final Map priorities = new HashMap();

    private PriorityTable() {
    }
}
