package v4;

/**
 * A task that an {@link app.download.TaskHandler} processes.
 */
public class UpdateTask {
}
