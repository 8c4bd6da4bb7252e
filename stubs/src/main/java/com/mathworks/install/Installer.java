package com.mathworks.install;

import com.mathworks.install.status.InstallStatusObserver;
import com.mathworks.instutil.Platform;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the installer engine's interface, with the members the tasks call.
 */
public interface Installer {

    long getInstallTotalUnits(File installFolder);

    void install(File installFolder, File downloadFolder, InstallFlowControlHandler flowControlHandler,
            InstallStatusObserver[] observers) throws IOException, InterruptedException;

    void update(File installFolder, File helperLaunchPath, InstallFlowControlHandler flowControlHandler, Platform platform,
            InstallStatusObserver[] observers) throws IOException, InterruptedException;
}
