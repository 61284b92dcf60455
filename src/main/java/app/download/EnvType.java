/*
 * String names for the prod, test and dev environments.
 */
package app.download;

public class EnvType {
    public static final String PROD = "prod";
    public static final String TEST = "test";
    public static final String DEV = "dev";
}
