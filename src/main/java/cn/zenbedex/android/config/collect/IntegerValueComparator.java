package cn.zenbedex.android.config.collect;

import java.util.Comparator;

// Orders keys by their mapped priority, highest first.
final class IntegerValueComparator implements Comparator {
    /**
     * A key with no priority makes unboxing throw a NullPointerException.
     */
    @Override
    public final int compare(Object left, Object right) {
        if (((Integer) cn.zenbedex.android.config.collect.PriorityTable.priorities
            .get(left)).intValue()
            < ((Integer) cn.zenbedex.android.config.collect.PriorityTable.priorities
                      .get(right)).intValue()) {
            // A lower left priority sorts after the right one, which gives descending order.
            return 1;
        }
        // Equality is by Integer reference, so equal values outside the boxing cache can return -1
        // both ways.
        return cn.zenbedex.android.config.collect.PriorityTable
                       .priorities
                       .get(left)
            == cn.zenbedex.android.config.collect.PriorityTable.priorities
                   .get(right)
            ? 0
            : -1;
    }
}
