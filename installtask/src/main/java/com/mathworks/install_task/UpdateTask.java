/*
 * Updates an existing installation through Installer.update, passing the install folder, a helper
 * launch path and the platform, along with the task's handler and observers. Total units come from
 * the same getInstallTotalUnits call that installs use.
 */
package com.mathworks.install_task;

import com.mathworks.install.InstallFlowControlHandler;
import com.mathworks.install.Installer;
import com.mathworks.install.status.InstallStatusObserver;
import com.mathworks.instutil.Platform;
import com.mathworks.instutil.logging.AppLogger;

import java.io.File;
import java.io.IOException;

public final class UpdateTask extends AbstractInstallTask {

    private Installer installer;
    private File installFolder;
    private File helperLaunchPath;
    private Platform platform;

    public UpdateTask(final Installer iInstaller, final File iInstallFolder, final File helperLaunchPath,
            final ExceptionHandler exHandler, final AppLogger appLogger, final Platform platform,
            final InstallStatusObserver... observers) {
        super(exHandler, appLogger, observers);
        this.installer = iInstaller;
        this.installFolder = iInstallFolder;
        this.helperLaunchPath = helperLaunchPath;
        this.platform = platform;

    }

    @Override
    protected long calculateTotalUnits() {
        return calculateTotalUnits(installer, installFolder);
    }

    private long calculateTotalUnits(final Installer installer, final File installFolder) {
        return installer.getInstallTotalUnits(installFolder);
    }

    @Override
    protected void execute(final InstallFlowControlHandler iInstall, final InstallStatusObserver[] iInstallObservers) throws IOException,
            InterruptedException {
        try {
            // The task itself is the handler, so pause and cancel reach the update through
            // checkTaskState.
            installer.update(installFolder, helperLaunchPath, iInstall, platform, iInstallObservers);
        }
        catch (final IOException e) {
            // I/O and interrupt failures pass through unchanged, and unlike installs nothing is
            // logged, so call marks the task CANCELLED.
            throw e;
        }
        catch (final InterruptedException e) {
            throw e;
        }
        catch (final Throwable t) {
            // Any other throwable is sent to exitImmediately, which reports it and throws
            // InterruptedException, so the task also ends CANCELLED.
            iInstall.exitImmediately(t);
        }
    }
}
