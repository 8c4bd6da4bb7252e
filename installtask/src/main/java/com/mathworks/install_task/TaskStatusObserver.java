package com.mathworks.install_task;

/**
 * Listens to a task's progress: status texts and the whole-number percentage done.
 */
public interface TaskStatusObserver {

    void updateCurrentStatus(String status);

    void updateOverallStatus(String status);

    /**
     * Called only when the whole-number value changes, ending with 100.
     */
    void updatePercentComplete(int percentComplete);
}
