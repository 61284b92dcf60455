package cn.zenbedex.android.io.filter;

import java.util.Arrays;

/**
 * Thrown when a named item cannot be found; the message lists the names that
 * were looked for and the ones actually found.
 */
public final class MissingLibraryException extends RuntimeException {
    public MissingLibraryException(String originalName, String[] systemSearchPaths,
                        String[] applicationSearchPaths) {
        // Both arrays go through Arrays.toString, so a null array prints as "null" rather than
        // throwing.
        super("Could not find '" + originalName + "'. Looked for: " +
                Arrays.toString(systemSearchPaths) + ", but only found: " +
                Arrays.toString(applicationSearchPaths) + ".");
    }
}
