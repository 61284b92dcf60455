/*
 * Adds a string-to-string resolve step alongside the generic Converter conversion.
 */
package app.download;

public interface StringResolver extends Converter {
    String resolve(String str);
}
