/*
 * Feeds installer events straight into an InstallerStatusObserverImpl built on a task whose total
 * is forced to 1000 units. It checks the percentages and texts that reach the task's observers,
 * and the resource key texts. At 1000 units, each unit is a tenth of a percent.
 */
package com.mathworks.install_task;

import static org.junit.Assert.assertEquals;

import com.mathworks.install.ProductsFolderInstaller;
import com.mathworks.install_task.InstallTaskTest.Recorder;
import com.mathworks.install_task.resources.InstallTaskResourceKeys;
import com.mathworks.instutil.InstutilResourceKeys;
import com.mathworks.instutil.logging.AppLogger;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/**
 * How installer events become percentages and status texts.
 */
public class InstallerStatusObserverImplTest {

    private static final long MB = 1024 * 1024;

    private final Recorder recorder = new Recorder();
    private InstallerStatusObserverImpl observer;

    @Before
    public void setUp() {
        final InstallTask task = new InstallTask(new ProductsFolderInstaller(new File(".")), new File("."), null, new AppLogger());
        task.addStatusObserver(recorder);
        // Set by hand because call() never runs in these tests, so percentages are taken against
        // 1000.
        task.totalUnits = 1000;
        observer = new InstallerStatusObserverImpl(task);
    }

    @Test
    public void percentIsReportedWhenItChangesAnd100Once() {
        // The running totals of 4, 250, 251 and 1000 units give 0, 25, 25 and 100 percent. Only
        // changes are reported, and finished adds no second 100.
        observer.updateUnits(4);
        observer.updateUnits(246);
        observer.updateUnits(1);
        observer.updateUnits(749);
        observer.finished();

        assertEquals(Arrays.asList(25, 100), recorder.percents);
    }

    @Test
    public void finishedReports100WhenProgressFellShort() {
        // 500 of 1000 units gives 50. finished still reports 100 although the units stop short.
        observer.updateUnits(500);
        observer.finished();

        assertEquals(Arrays.asList(50, 100), recorder.percents);
    }

    @Test
    public void resetRollsBackToLastConfirm() {
        // 400 units are confirmed, 300 more reach 70 percent, and reset returns to the confirmed
        // 400, which is reported as 40 again.
        observer.updateUnits(400);
        observer.confirm();
        observer.updateUnits(300);
        observer.reset();

        assertEquals(Arrays.asList(40, 70, 40), recorder.percents);
    }

    @Test
    public void downloadingInstallerCountsTowardProgress() {
        observer.downloadingInstaller(500);

        assertEquals(Arrays.asList(50), recorder.percents);
        assertEquals(Arrays.asList("Downloading the installer..."), recorder.overall);
        assertEquals(Arrays.asList("Preparing the installer..."), recorder.current);
    }

    @Test
    public void downloadTextsGiveMegabytesSoFarAndTotal() {
        // Two 1 MB chunks show 1 MB and then 2 MB. reset drops the unconfirmed bytes without
        // adding a text, so the next chunk shows 1 MB again.
        observer.downloadingProduct("p", 3 * MB);
        observer.updateDownloadUnits("p", MB, 3 * MB);
        observer.updateDownloadUnits("p", MB, 3 * MB);
        observer.reset();
        observer.updateDownloadUnits("p", MB, 3 * MB);
        observer.finishedDownloading(3 * MB);

        assertEquals(Arrays.asList("Downloading p: 0 MB of 3 MB", "Downloading p: 1 MB of 3 MB", "Downloading p: 2 MB of 3 MB",
                "Downloading p: 1 MB of 3 MB", "Downloaded 3 MB"), recorder.overall);
        assertEquals(Arrays.asList("Preparing..."), recorder.current);
    }

    @Test
    public void runtimeProductIsShownWithoutItsName() throws ReflectiveOperationException {
        // The constant is read by reflection, then upper-cased and given a version suffix, so the
        // name is still expected to be recognized.
        final Field runtimeName = InstallerStatusObserverImpl.class.getDeclaredField("MCR_PRODUCT_NAME");
        runtimeName.setAccessible(true);
        final String runtime = runtimeName.get(null).toString().toUpperCase() + " 1.0";

        observer.addProduct(runtime);
        observer.removeProduct(runtime);
        observer.removeProduct("p");

        assertEquals(Arrays.asList("Installing ...", "Uninstalling runtime ...", "Uninstalling p"), recorder.current);
    }

    @Test
    public void resourceKeysReadTheBundle() {
        assertEquals("Installing p", InstallTaskResourceKeys.LABEL_INSTALL.getString("p"));
        assertEquals("Preparing...", InstallTaskResourceKeys.LABEL_PRE_INSTALL.getString());
        assertEquals("status.preparing", InstallTaskResourceKeys.LABEL_PRE_INSTALL.getKey());
        assertEquals(InstutilResourceKeys.RELEASE.getString(), InstallTaskResourceKeys.releaseStr);
        assertEquals(InstutilResourceKeys.RELEASE_DESCRIPTION.getString(), InstallTaskResourceKeys.RELEASE_DESCRIPTION);
        assertEquals(System.getProperty("os.arch"), InstallTaskResourceKeys.archStr);
    }
}
