/*
 * A named unit of work that runs through execute.
 */
package app.download;

public interface Task {
    void execute();

    String getName();
}
