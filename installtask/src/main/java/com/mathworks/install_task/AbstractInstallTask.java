/*
 * Runs an install job as a Callable that returns whether it finished, while other threads may
 * pause, resume or cancel it. call first asks the subclass for the total units, then appends a
 * status observer bound to this task, sets RUNNING and hands itself to execute as the flow-control
 * handler, together with all observers. Code holding that handler can call checkTaskState, which
 * blocks while the state is PAUSED, adds the blocked time to the idle time, and throws
 * InterruptedException once the state is CANCELLED. One lock guards the state, and its condition
 * is signalled on every setState.
 */
package com.mathworks.install_task;

import com.mathworks.install.InstallFlowControlHandler;
import com.mathworks.install.status.InstallStatusObserver;
import com.mathworks.instutil.logging.AppLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public abstract class AbstractInstallTask implements TaskCommon {

    /** Time at which task started. */
    protected long start;
    /**
     * Copied into an ArrayList because Arrays.asList gives a fixed-size list, and call later
     * appends to it.
     */
    protected final List<InstallStatusObserver> observers;

    /** User-defined observers that listen to task status updates. */
    private final Set<TaskStatusObserver> statusObservers = new LinkedHashSet<TaskStatusObserver>();
    /**
     * Milliseconds accumulated by each idle/active pair inside checkTaskState.
     */
    private long idleTime = 0L;
    private AppLogger appLogger;

    /**
     * Stays -1 until call computes it.
     */
    protected long totalUnits = -1;

    public AbstractInstallTask(final ExceptionHandler exHandler, final AppLogger appLogger, final InstallStatusObserver... observers) {
        super();
        this.exHandler = exHandler;
        this.appLogger = appLogger;
        this.observers = new ArrayList<InstallStatusObserver>(Arrays.asList(observers));

    }

    /**
     * Calculates the estimated total units required to complete the task. Units can be either
     * bytes or a simulated number of bytes.
     * 
     * @return the total units.
     */
    protected abstract long calculateTotalUnits();

    /**
     * Executes the actual task.
     */
    @Override
    public Boolean call() {
        // Must run before the next line, because the status observer's constructor reads
        // getTotalUnits and would otherwise start from -1.
        totalUnits = calculateTotalUnits();
        // Appended after the caller's observers, so it is last in the array passed to execute.
        observers.add(new InstallerStatusObserverImpl(this));

        start = System.currentTimeMillis();
        try {
            setState(TaskState.RUNNING);
            // Passing this as the handler lets the installer's checks reach pause, cancel and
            // exitImmediately on this object.
            execute(this, observers.toArray(new InstallStatusObserver[observers.size()]));
            setState(TaskState.DONE);
        }
        catch (final IOException ioe) {
            // exception is empty here, so an I/O failure only leaves the task CANCELLED and call
            // returns false.
            exception(ioe);
            setState(TaskState.CANCELLED);
        }
        catch (final InterruptedException ie) {
            setState(TaskState.CANCELLED);
        }

        // True only when execute returned normally and the state still reads DONE here.
        return getState() == TaskState.DONE;
    }

    protected enum TaskState {
        NOT_STARTED, RUNNING, PAUSED, DONE, CANCELLED;
    }

    public TaskStatusObserver[] getTaskStatusObservers() {
        return statusObservers.toArray(new TaskStatusObserver[statusObservers.size()]);
    }

    protected abstract void execute(InstallFlowControlHandler iInstall, InstallStatusObserver[] iInstallObservers)
            throws IOException, InterruptedException;

    public long getIdleTime() {
        return idleTime;
    }

    protected void idle() {
        idleStartTime = System.currentTimeMillis();
    }

    protected void active() {
        idleTime += System.currentTimeMillis() - idleStartTime;
    }

    public long getTotalUnits() {
        return totalUnits;
    }

    private long idleStartTime;

    private Lock stateLock = new ReentrantLock();
    private TaskState state;
    private Condition condition;

    {
        state = TaskState.NOT_STARTED;
        condition = stateLock.newCondition();
    }

    protected TaskState getState() {
        stateLock.lock();
        try {
            return state;
        }
        finally {
            stateLock.unlock();
        }
    }

    protected void setState(final TaskState newState) {
        stateLock.lock();
        try {
            state = newState;
            // Wakes every thread waiting in checkTaskState so it re-reads the state.
            condition.signalAll();
        }
        finally {
            stateLock.unlock();
        }
    }

    public boolean shouldRetry(final String message, final String titleString, final Throwable t) {
        return false;
    }

    /**
     * Returns true if the caller was held by a pause at least once; when cancelled it throws
     * before active, so that idle stretch is not added.
     */
    public boolean checkTaskState() throws InterruptedException {
        idle();
        boolean isBeingPaused = false;
        while (getState() == TaskState.PAUSED) {
            isBeingPaused = true;
            stateLock.lock();
            try {
                // Re-read under the lock, so a resume or cancel that lands before the wait is not
                // missed; the loop re-checks after each wake-up, so spurious wake-ups or a resume
                // followed by another pause keep it waiting.
                if (state == TaskState.PAUSED) {
                    condition.await();
                }
            }
            finally {
                stateLock.unlock();
            }
        }
        if (getState() == TaskState.CANCELLED) {
            throw new InterruptedException();
        }
        active();

        return isBeingPaused;
    }

    public void alert(final String msg) {
    }

    public void showInfoMessage(final String title, final String msg) throws InterruptedException {
    }

    public void exception(final Throwable t) {
    }

    public void alert(final String title, final String msg) {

    }

    public void alert(final Exception ex) {
    }

    public void logMsg(final String msg) {
        appLogger.logMsg(msg);
    }

    protected final ExceptionHandler exHandler;

    @Override
    public void exitImmediately(final Throwable t) throws InterruptedException {
        // The handler is told first; the InterruptedException then leaves execute and call marks
        // the task CANCELLED.
        exHandler.handleExceptionThatRequiresExit(t);
        throw new InterruptedException();
    }

    @Override
    public void addStatusObserver(final TaskStatusObserver observer) {
        statusObservers.add(observer);
    }

    @Override
    public boolean pause() {
        stateLock.lock();
        try {
            if (state != TaskState.RUNNING) {
                return false;
            }
            else {
                state = TaskState.PAUSED;
                return true;
            }
        }
        finally {
            stateLock.unlock();
        }
    }

    @Override
    public synchronized void resume() {
        // The signal in setState releases a thread blocked in checkTaskState.
        setState(TaskState.RUNNING);
    }

    @Override
    public synchronized void cancel() {
        // A paused waiter wakes and throws InterruptedException; running code sees the cancel at
        // its next checkTaskState.
        setState(TaskState.CANCELLED);
    }

    @Override
    public String getAccessibleName() {
        return null;
    }
}
