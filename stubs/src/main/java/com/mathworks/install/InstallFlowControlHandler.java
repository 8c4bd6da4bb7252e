package com.mathworks.install;

/**
 * Stand-in for the installer's flow-control callback: the engine calls it between steps.
 */
public interface InstallFlowControlHandler {

    boolean checkTaskState() throws InterruptedException;

    void exitImmediately(Throwable t) throws InterruptedException;
}
