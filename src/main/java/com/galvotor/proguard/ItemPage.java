/*
 * One page of item results: the items, a count, and whether more pages follow; all fields are
 * public and mutable.
 */
package com.galvotor.proguard;

import java.util.ArrayList;

public class ItemPage {
    public int count;
    public boolean hasMore;
    public ArrayList<ItemData> items;

    public ItemPage(int count1, boolean hasMore1, ArrayList<ItemData> items1) {
        this.count = count1;
        this.hasMore = hasMore1;
        this.items = items1;
    }
}
