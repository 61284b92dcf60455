/*
 * Notified when a task completes and when level-up is closed.
 */
package com.quavavo;

public interface ITaskCompleteListener {
    void onTaskCompleted();

    void onLevelUpClosed();
}
