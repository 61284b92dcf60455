package app.download;

/**
 * When set, {@link ThreadHelper} wraps each posted task in a {@link SafeRunnable}.
 */
public class FeatureFlags {
    public static boolean enabled = true;
}
