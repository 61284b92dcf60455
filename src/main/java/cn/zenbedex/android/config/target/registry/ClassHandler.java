package cn.zenbedex.android.config.target.registry;

import cn.zenbedex.android.shell.inter.InvokeHandler;

/**
 * Handler used for the network reader entry; it wraps the class resolved at registration time.
 */
final class ClassHandler implements InvokeHandler
{
    private Class clazz;
    
    @Override
    public final Object invoke() {
        // Creates a new target on every call; caching is left to the registry.
        return new cn.zenbedex.android.config.proxy.NetworkInfoReader(clazz);
    }
    
    ClassHandler(final Class clazz) {
        super();
        this.clazz = clazz;
    }
}
