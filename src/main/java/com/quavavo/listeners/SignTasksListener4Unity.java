package com.quavavo.listeners;

/**
 * Hands Unity the sign-in tasks: ad views needed and done, tasks that can be completed, whether
 * today is signed, and the tasks as a JSON array.
 */
public interface SignTasksListener4Unity {
    void onCallback(int needViewAdCount, int alreadyViewAdCount, int canCompletedCount, boolean todayAlreadyClockIn, String tasksJson);
}
