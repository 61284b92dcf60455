package app.download;

/**
 * Name of the production environment.
 */
public class ProdEnvironment {
    public static final String NAME = EnvType.PROD;
}
