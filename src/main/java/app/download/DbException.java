/*
 * Checked exception type that only forwards an optional message and cause to Exception's four
 * matching constructors.
 */
package app.download;

public class DbException extends Exception {
    public static final long SERIAL_VERSION = 1L;

    public DbException() {
    }

    public DbException(String message) {
        super(message);
    }

    public DbException(String message, Throwable cause) {
        super(message, cause);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
