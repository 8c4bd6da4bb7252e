package com.mathworks.install_task;

import com.mathworks.install.InstallFlowControlHandler;

import java.util.concurrent.Callable;

/**
 * An installer task run as a callable, which another thread can pause, resume and cancel.
 */
public interface TaskCommon extends Callable<Boolean>, InstallFlowControlHandler {

    void addStatusObserver(TaskStatusObserver observer);

    /**
     * @return true if the task was running and is now paused.
     */
    boolean pause();

    /**
     * AbstractInstallTask sets RUNNING whatever the current state is.
     */
    void resume();

    /**
     * Takes effect at the worker's next checkTaskState, or at once if it is waiting there.
     */
    void cancel();

    String getAccessibleName();
}
