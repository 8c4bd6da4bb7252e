/*
 * Exercises install and update tasks against a ProductsFolderInstaller over a temporary folder
 * holding two products. The tests check copied contents, status texts and percentages, pause and
 * resume, cancel, and a fatal failure. Pausing happens inside an observer callback while the task
 * runs on a single-thread executor, so the test thread can wait, resume or cancel from outside.
 * JUnit creates a new instance for each test, so exitExceptions starts empty every time.
 */
package com.mathworks.install_task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.mathworks.install.InstallFlowControlHandler;
import com.mathworks.install.ProductsFolderInstaller;
import com.mathworks.install.status.InstallStatusObserver;
import com.mathworks.instutil.PlatformImpl;
import com.mathworks.instutil.logging.AppLogger;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Install and update tasks over the stand-in installer engine, with flow control from another
 * thread and a fatal failure.
 */
public class InstallTaskTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private File products;
    private File installFolder;
    /**
     * Holds every throwable a task hands to its exception handler. Tests expect it to stay empty,
     * or to hold exactly the one failure.
     */
    private final List<Throwable> exitExceptions = new ArrayList<>();
    private final ExceptionHandler exHandler = exitExceptions::add;
    /**
     * One worker thread, so a submitted task runs apart from the test thread and can be paused or
     * cancelled from outside.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /** Records what a task reports. */
    static class Recorder implements TaskStatusObserver {
        /**
         * The lists keep every report in order, repeats included, so tests can compare exact
         * sequences.
         */
        final List<String> current = new ArrayList<>();
        final List<String> overall = new ArrayList<>();
        final List<Integer> percents = new ArrayList<>();

        @Override
        public void updateCurrentStatus(final String status) {
            current.add(status);
        }

        @Override
        public void updateOverallStatus(final String status) {
            overall.add(status);
        }

        @Override
        public void updatePercentComplete(final int percentComplete) {
            percents.add(percentComplete);
        }
    }

    @Before
    public void setUp() throws IOException {
        products = temp.newFolder("products");
        // The two products are 9 and 25 bytes, 34 units in all. The installer sorts them by name,
        // so a.txt is handled first.
        Files.writeString(new File(products, "a.txt").toPath(), "product a");
        Files.writeString(new File(products, "b.txt").toPath(), "product b, the larger one");
        // This folder is not created here: install creates it, one update test makes it by hand,
        // and another relies on it being absent.
        installFolder = new File(temp.getRoot(), "install");
    }

    @After
    public void tearDown() {
        // shutdownNow interrupts any task still running, such as one left paused, so it does not
        // outlive the test.
        executor.shutdownNow();
    }

    private InstallTask installTask() {
        return new InstallTask(new ProductsFolderInstaller(products), installFolder, exHandler, new AppLogger());
    }

    @Test
    public void installCopiesEachProductAndReportsProgress() throws IOException {
        final InstallTask task = installTask();
        final Recorder recorder = new Recorder();
        task.addStatusObserver(recorder);

        assertTrue(task.call());

        assertEquals("product a", Files.readString(new File(installFolder, "a.txt").toPath()));
        assertEquals("product b, the larger one", Files.readString(new File(installFolder, "b.txt").toPath()));
        assertTrue(recorder.current.containsAll(Arrays.asList("Preparing...", "Installing a.txt", "Installing b.txt",
                "Finishing the installation...")));
        // b.txt is 25 bytes, so both its progress and its total come out as 0 MB in this text.
        assertTrue(recorder.overall.contains("Downloading b.txt: 0 MB of 0 MB"));
        // Only the last percentage is pinned to 100. The earlier ones depend on chunking: a.txt
        // goes in chunks of 3 bytes and b.txt in chunks of 7, 7, 7 and 4.
        assertEquals(Integer.valueOf(100), recorder.percents.get(recorder.percents.size() - 1));
        assertTrue(exitExceptions.isEmpty());
    }

    @Test
    public void updateReplacesInstalledProducts() throws IOException {
        // An older a.txt is already installed, so the update removes and then re-adds a.txt, while
        // b.txt is only added.
        installFolder.mkdirs();
        Files.writeString(new File(installFolder, "a.txt").toPath(), "old a");
        final UpdateTask task = new UpdateTask(new ProductsFolderInstaller(products), installFolder, null, exHandler,
                new AppLogger(), new PlatformImpl());
        final Recorder recorder = new Recorder();
        task.addStatusObserver(recorder);

        assertTrue(task.call());

        assertEquals("product a", Files.readString(new File(installFolder, "a.txt").toPath()));
        // An exact sequence: the update has no download phase, and only a.txt, which existed
        // beforehand, is uninstalled.
        assertEquals(Arrays.asList("Preparing...", "Uninstalling a.txt", "Installing a.txt", "Installing b.txt",
                "Finishing the installation..."), recorder.current);
        assertEquals(Integer.valueOf(100), recorder.percents.get(recorder.percents.size() - 1));
    }

    @Test
    public void updateOfMissingInstallIsCancelled() {
        // No install folder exists here, so the installer's update throws an IOException. The task
        // is expected to end CANCELLED, return false and send nothing to the exception handler.
        final UpdateTask task = new UpdateTask(new ProductsFolderInstaller(products), installFolder, null, exHandler,
                new AppLogger(), new PlatformImpl());

        assertFalse(task.call());
        assertEquals(AbstractInstallTask.TaskState.CANCELLED, task.getState());
        assertTrue(exitExceptions.isEmpty());
    }

    /**
     * Starts an install that pauses itself once the first product is being installed, and returns
     * when it has paused.
     */
    private Future<Boolean> startPausedInstall(final InstallTask task) throws InterruptedException {
        final CountDownLatch paused = new CountDownLatch(1);
        // The pause is called from inside the callback, on the worker thread, when a.txt starts
        // installing. It must return true because the task is running then.
        task.addStatusObserver(new Recorder() {
            @Override
            public void updateCurrentStatus(final String status) {
                if (status.equals("Installing a.txt")) {
                    assertTrue(task.pause());
                    paused.countDown();
                }
            }
        });
        final Future<Boolean> result = executor.submit(task);
        // After the pause, the worker still copies a.txt. Its next flow check comes before b.txt
        // is downloaded, so a.txt ends up installed and b.txt does not.
        paused.await();
        return result;
    }

    @Test
    public void pausedTaskWaitsUntilResumed() throws Exception {
        final InstallTask task = installTask();
        final Future<Boolean> result = startPausedInstall(task);
        // Gives the worker 300 ms to run on if the pause did not hold, after which b.txt must
        // still be missing.
        Thread.sleep(300);
        assertFalse(new File(installFolder, "b.txt").exists());

        task.resume();

        assertTrue(result.get());
        assertTrue(new File(installFolder, "b.txt").exists());
        // The paused span covers the 300 ms sleep. The check uses 200 to leave slack for timing.
        assertTrue("idle " + task.getIdleTime(), task.getIdleTime() >= 200);
    }

    @Test
    public void resumeBeforeTheWaitIsNotLost() throws Exception {
        // A minimal task that pauses itself and then reaches a flow check. The task must finish
        // instead of blocking on a resume that has already happened.
        final AbstractInstallTask task = new AbstractInstallTask(exHandler, new AppLogger()) {
            private boolean resumed;

            @Override
            protected long calculateTotalUnits() {
                return 1;
            }

            @Override
            protected void execute(final InstallFlowControlHandler handler, final InstallStatusObserver[] observers)
                    throws InterruptedException {
                pause();
                handler.checkTaskState();
            }

            /** Lets the resume land after the worker has read PAUSED and before it waits. */
            @Override
            protected TaskState getState() {
                final TaskState state = super.getState();
                if (state == TaskState.PAUSED && !resumed) {
                    // The flag limits the resume to the first PAUSED read; later reads just return
                    // the state.
                    resumed = true;
                    resume();
                }
                return state;
            }
        };

        // The 5-second limit turns a lost resume into a timeout failure rather than a hung test
        // run.
        assertTrue(executor.submit(task).get(5, TimeUnit.SECONDS));
    }

    @Test
    public void cancelledTaskStopsAndReturnsFalse() throws Exception {
        final InstallTask task = installTask();
        final Future<Boolean> result = startPausedInstall(task);

        // Cancelled while paused, the task is expected to stop at its next flow check, so call()
        // returns false and b.txt is never written.
        task.cancel();

        assertFalse(result.get());
        assertTrue(new File(installFolder, "a.txt").exists());
        assertFalse(new File(installFolder, "b.txt").exists());
    }

    @Test
    public void onlyRunningTaskCanBePaused() {
        final InstallTask task = installTask();
        // A pause succeeds only while the task runs: it returns false before call() and again
        // after call() has finished.
        assertFalse(task.pause());
        assertTrue(task.call());
        assertFalse(task.pause());
    }

    @Test
    public void fatalFailureGoesToExceptionHandler() {
        final InstallTask task = installTask();
        final IllegalStateException failure = new IllegalStateException("observer failed");
        // Every status text throws, so the first report during call() fails. The task must return
        // false and pass that same throwable, by identity, to the handler exactly once.
        task.addStatusObserver(new Recorder() {
            @Override
            public void updateCurrentStatus(final String status) {
                throw failure;
            }
        });

        assertFalse(task.call());
        assertEquals(1, exitExceptions.size());
        assertSame(failure, exitExceptions.get(0));
    }
}
