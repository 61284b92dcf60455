package com.lorsalin.coin.sdk;

import java.util.HashMap;

//缓存 key - long value
public final class LongValueCache {
    /**
     * The raw map accepts any key type, although putValue stores int keys boxed as Integer.
     */
    public static HashMap values = new HashMap();

    public static void putValue(int key,long value){
        values.put(key,value);
    }
}
