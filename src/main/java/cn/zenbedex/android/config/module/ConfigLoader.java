package cn.zenbedex.android.config.module;

import cn.zenbedex.android.config.proxy.AesCipher;

/**
 * A plug-in reader over a target class, as ConfigLoaderHandler builds it. It has no calls of its
 * own, and nothing in the project registers its target or creates that handler.
 */
public class ConfigLoader extends AesCipher {
    public ConfigLoader(Class clazz) {
        super(clazz);
    }
}
