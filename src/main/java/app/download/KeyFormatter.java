package app.download;

/**
 * Builds a report tag from a group, a number and a name, e.g. "sys" + version + "default_input".
 */
public class KeyFormatter {
    public static String format(String group, int number, String name) {
        return group + number + name;
    }
}
