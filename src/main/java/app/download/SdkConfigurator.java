package app.download;

import java.util.HashMap;

/**
 * The in-memory values of a {@link SecureStorage} section.
 */
public class SdkConfigurator extends HashMap<String, Object> {
}
