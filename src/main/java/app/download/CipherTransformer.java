package app.download;

/**
 * The Base64 of {@link EncodingOutputStream}: standard or URL-safe on one line, or standard in
 * lines of a given length.
 */
public class CipherTransformer extends CipherState {
    public CipherTransformer(boolean urlSafe) {
        super(urlSafe, 0, new byte[0]);
    }

    public CipherTransformer(int lineLength, byte[] lineSeparator) {
        super(false, lineLength, lineSeparator);
    }
}
