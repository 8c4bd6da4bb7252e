/*
 * Command-line driver that builds an install task or an update task over an installer reading
 * products from a folder. It prints each status text and percentage the task reports, then the
 * task's boolean result. It then asks Guice for the usage data collector bound by the module that
 * matches the mode and prints that collector's class name.
 */
package com.mathworks.install_task.example;

import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.mathworks.install.Installer;
import com.mathworks.install.ProductsFolderInstaller;
import com.mathworks.install.udc.UsageDataCollector;
import com.mathworks.install_task.AbstractInstallTask;
import com.mathworks.install_task.ExceptionHandler;
import com.mathworks.install_task.InstallTask;
import com.mathworks.install_task.TaskStatusObserver;
import com.mathworks.install_task.UpdateTask;
import com.mathworks.install_task.udc.MatlabInstallerUsageDataCollectorModule;
import com.mathworks.install_task.udc.UpdateInstallerUsageDataCollectorModule;
import com.mathworks.instutil.PlatformImpl;
import com.mathworks.instutil.logging.AppLogger;

import java.io.File;

/**
 * Runs an install or an update of the products in a folder over the stand-in installer engine,
 * printing what the task reports, then gets the usage data collector for it from Guice.
 * Arguments: install|update productsFolder installFolder
 */
public final class InstallExample {

    private InstallExample() {
    }

    public static void main(final String[] args) {
        // Exits with status 2 unless there are exactly three arguments and the first is install or
        // update. The later branches test only for install, so any other word would otherwise run
        // as an update.
        if (args.length != 3 || !(args[0].equals("install") || args[0].equals("update"))) {
            System.err.println("usage: install|update <productsFolder> <installFolder>");
            System.exit(2);
        }
        final boolean install = args[0].equals("install");
        final Installer installer = new ProductsFolderInstaller(new File(args[1]));
        final File installFolder = new File(args[2]);
        final AppLogger appLogger = new AppLogger();
        // Failures that need an exit are only printed, and main does not stop on them. The result
        // line and the collector line still follow.
        final ExceptionHandler exHandler = t -> System.out.println("exception that requires exit: " + t);

        final AbstractInstallTask task = install
                ? new InstallTask(installer, installFolder, exHandler, appLogger)
                : new UpdateTask(installer, installFolder, null, exHandler, appLogger, new PlatformImpl());
        // The observer has to be in place before call(), because call() runs the whole task on
        // this thread and returns only when it is done.
        task.addStatusObserver(new TaskStatusObserver() {
            @Override
            public void updateCurrentStatus(final String status) {
                System.out.println("current: " + status);
            }

            @Override
            public void updateOverallStatus(final String status) {
                System.out.println("overall: " + status);
            }

            @Override
            public void updatePercentComplete(final int percentComplete) {
                System.out.println(percentComplete + "%");
            }
        });
        System.out.println("result: " + task.call());

        // Each module goes into a fresh injector, so the collector printed is built for this line
        // alone.
        final AbstractModule module = install
                ? new MatlabInstallerUsageDataCollectorModule()
                : new UpdateInstallerUsageDataCollectorModule();
        System.out.println("usage data collector: "
                + Guice.createInjector(module).getInstance(UsageDataCollector.class).getClass().getName());
    }
}
