package app.download;

/**
 * A file kept by {@link AppEnvironment}, with where it is stored.
 */
public class FileRecord {
    public StorageInfo storageInfo;

    public static class StorageInfo {
        public boolean external;

        public boolean isExternal() {
            return external;
        }
    }
}
