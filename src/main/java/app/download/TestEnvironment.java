package app.download;

/**
 * Name of the test environment, which dev shares.
 */
public class TestEnvironment {
    public static final String NAME = EnvType.TEST;
}
