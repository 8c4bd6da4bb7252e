/*
 * Installs products into a target folder through an Installer, taking files from the installer
 * utility's download folder and logging each stage. Total units come from the installer for that
 * folder.
 */
package com.mathworks.install_task;

import com.mathworks.install.InstallFlowControlHandler;
import com.mathworks.install.Installer;
import com.mathworks.install.status.InstallStatusObserver;
import com.mathworks.instutil.MatlabInstallerUtil;
import com.mathworks.instutil.logging.AppLogger;

import java.io.File;
import java.io.IOException;

public final class InstallTask extends AbstractInstallTask {

    private Installer installer;
    private File installFolder;
    private AppLogger appLogger;

    public InstallTask(final Installer iInstaller, final File iInstallFolder, final ExceptionHandler exHandler, final AppLogger appLogger,
            final InstallStatusObserver... observers) {
        super(exHandler, appLogger, observers);
        this.installer = iInstaller;
        this.installFolder = iInstallFolder;
        this.appLogger = appLogger;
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
            // The download folder is read once for this log line and again for the install call.
            appLogger.safeLogMsg(MatlabInstallerUtil.getDownloadFolder());
            installer.install(installFolder, new File(MatlabInstallerUtil.getDownloadFolder()), iInstall, iInstallObservers);
            appLogger.safeLogMsg("done calling SIA install");

        }
        catch (final IOException e) {
            // I/O and interrupt failures are logged and rethrown unchanged so call can mark the
            // task CANCELLED.
            appLogger.safeLogMsg(e.getMessage());
            throw e;
        }
        catch (final InterruptedException e) {
            appLogger.safeLogMsg(e.getMessage());
            throw e;
        }
        catch (final Throwable t) {
            // Any other throwable goes to exitImmediately, which reports it and throws
            // InterruptedException, so this path also ends with the task CANCELLED.
            appLogger.safeLogMsg(t.getMessage());
            iInstall.exitImmediately(t);
        }
    }
}
