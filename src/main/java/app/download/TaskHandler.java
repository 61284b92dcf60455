/*
 * Contract for handlers that turn an UpdateTask into an int result and name themselves through
 * getTag.
 */
package app.download;

import v4.UpdateTask;

public interface TaskHandler {
    int STATUS_SUCCESS = 0;
    int STATUS_FAILED = 1;
    int STATUS_PENDING = 2;

    int process(UpdateTask task);

    String getTag();
}
