package com.mathworks.install_task;

/**
 * Handed a failure from the installer after which the program has to exit.
 */
public interface ExceptionHandler {

    /**
     * Called on the worker thread. The task throws InterruptedException once this returns, so the
     * handler does not have to stop the task.
     */
    void handleExceptionThatRequiresExit(Throwable t);
}
