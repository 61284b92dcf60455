package com.milavia.module.ta;

/** The TA loaders' shared LoaderCache, made by the first load. */
public class LoaderCacheHolder {
    public static LoaderCache instance;
}
