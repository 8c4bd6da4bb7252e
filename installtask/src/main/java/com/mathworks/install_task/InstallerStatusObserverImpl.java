/*
 * Turns installer progress callbacks into status text and percentages for the task's
 * TaskStatusObservers. It keeps counts of units done and remaining, seeded from the task's total
 * units, and sends a percentage only when its integer value changes. confirm marks the current
 * progress as kept, and reset rolls back anything done since. Product names containing the runtime
 * name are shown as a placeholder.
 */
package com.mathworks.install_task;

import com.mathworks.install_impl.status.InstallStatusObserverAdapter;
import com.mathworks.install_task.resources.InstallTaskResourceKeys;

public final class InstallerStatusObserverImpl extends InstallStatusObserverAdapter {

    private long unitsDoneSoFar;
    private long confirmedUnits;
    private long currentDownloadUnits;
    /**
     * Last percentage sent; starts at 0, so an update that still rounds to 0 sends nothing.
     */
    private int percentComplete;
    private AbstractInstallTask abstractTask;
    /**
     * Each update moves units between done and remaining, so their sum stays at the starting
     * total.
     */
    private long unitsRemaining;
    private static final String MCR_PRODUCT_NAME = "MATLAB Runtime";
    private static final String NO_PRODUCT_NAME = "...";

    InstallerStatusObserverImpl(final AbstractInstallTask abstractTask) {
        this.abstractTask = abstractTask;
        // The task's total must already be computed; call does so before creating this observer.
        this.unitsRemaining = this.abstractTask.getTotalUnits();
    }

    public void addProduct(final String productName) {
        for (final TaskStatusObserver obs : abstractTask.getTaskStatusObservers()) {
            obs.updateCurrentStatus(InstallTaskResourceKeys.LABEL_INSTALL.getString(getDisplayProductName(productName)));
        }
    }

    public void removeProduct(final String productName) {
        String finalProductName = InstallTaskResourceKeys.LABEL_UNINSTALL.getString(productName);
        // Runtime products get their own uninstall label, with the name replaced by the
        // placeholder.
        if (isMCRProduct(productName)) {
            finalProductName = InstallTaskResourceKeys.LABEL_MCR_UNINSTALL.getString(getDisplayProductName(productName));
        }
        for (final TaskStatusObserver obs : abstractTask.getTaskStatusObservers()) {
            obs.updateCurrentStatus(finalProductName);
        }
    }

    public void updateUnits(final long numUnits) {

        unitsDoneSoFar = unitsDoneSoFar + numUnits;
        unitsRemaining = unitsRemaining - numUnits;
        // With a total of 1000, adding 5 gives 100*5/1000 = 0, equal to the stored 0, so nothing
        // is sent; adding 5 more gives 1, which is sent.
        final int percentage = calculatePercentComplete();

        for (final TaskStatusObserver obs : abstractTask.getTaskStatusObservers()) {
            if (percentage != percentComplete) {
                obs.updatePercentComplete(percentage);
            }
        }
        percentComplete = percentage;
    }

    public void confirm() {
        confirmedUnits = unitsDoneSoFar;
    }

    public void reset() {
        currentDownloadUnits = 0;
        // With 300 confirmed and 450 done, this adds -150, so done returns to 300 and remaining
        // grows by 150; the percentage can drop.
        updateUnits(-(unitsDoneSoFar - confirmedUnits));
    }

    public void downloadingProduct(final String productName, final long totalProductDownloadUnits) {
        // The per-product download counter restarts for each product.
        currentDownloadUnits = 0;
        for (final TaskStatusObserver obs : abstractTask.getTaskStatusObservers()) {
            obs.updateOverallStatus(InstallTaskResourceKeys.STATUS_DOWNLOADING.getString(getDisplayProductName(productName), 0,
                    totalProductDownloadUnits / (1024 * 1024)));
            obs.updateCurrentStatus(InstallTaskResourceKeys.STATUS_PREPARING.getString());
        }
    }

    public void updateDownloadUnits(final String productName, final long numUnits, final long totalProductDownloadUnits) {
        updateUnits(numUnits);
        currentDownloadUnits = currentDownloadUnits + numUnits;
        for (final TaskStatusObserver obs : abstractTask.getTaskStatusObservers()) {
            obs.updateOverallStatus(InstallTaskResourceKeys.STATUS_DOWNLOADING.getString(getDisplayProductName(productName), currentDownloadUnits
                    / (1024 * 1024), totalProductDownloadUnits / (1024 * 1024)));
        }
    }

    public void finishedDownloading(final long totalProductDownloadUnits) {
        for (final TaskStatusObserver obs : abstractTask.getTaskStatusObservers()) {
            obs.updateOverallStatus(InstallTaskResourceKeys.STATUS_DOWNLOADING_FINISHED.getString(totalProductDownloadUnits / (1024 * 1024)));
        }
    }

    public void postInstall() {
        for (final TaskStatusObserver obs : abstractTask.getTaskStatusObservers()) {
            obs.updateCurrentStatus(InstallTaskResourceKeys.LABEL_POST_INSTALL.getString());
        }
    }

    public void preInstall() {
        for (final TaskStatusObserver obs : abstractTask.getTaskStatusObservers()) {
            obs.updateCurrentStatus(InstallTaskResourceKeys.LABEL_PRE_INSTALL.getString());
        }
    }

    public void downloadingInstaller(final long totalSize) {
        // The installer's own download size counts toward overall progress.
        updateUnits(totalSize);
        for (final TaskStatusObserver obs : abstractTask.getTaskStatusObservers()) {
            obs.updateOverallStatus(InstallTaskResourceKeys.STATUS_DOWNLOADING_INSTALLER.getString());
            obs.updateCurrentStatus(InstallTaskResourceKeys.STATUS_PREPARING_INSTALLER.getString());
        }
    }

    public void finished() {
        for (final TaskStatusObserver obs : abstractTask.getTaskStatusObservers()) {
            // Forces 100 only if the last value sent was lower.
            if (percentComplete < 100) {
                obs.updatePercentComplete(100);
            }
        }
    }

    private int calculatePercentComplete() {
        // A zero sum, such as a total of 0 with no updates, means there is nothing to do, so the
        // result is 100.
        if (unitsDoneSoFar + unitsRemaining == 0) {
            return 100;
        }
        // The division truncates; if done exceeds the starting total, for example 1200 done of
        // 1000, this gives 120, which is capped to 100.
        int percentComplete = (int) (100 * unitsDoneSoFar / (unitsDoneSoFar + unitsRemaining));
        if (percentComplete > 100) {
            percentComplete = 100;
        }
        return percentComplete;
    }

    private boolean isMCRProduct(final String productName) {
        // Matches case-insensitively anywhere in the name.
        return productName.toLowerCase().contains(MCR_PRODUCT_NAME.toLowerCase());
    }

    private String getDisplayProductName(final String productName) {
        String finalProductName = productName;
        if (isMCRProduct(productName)) {
            finalProductName = NO_PRODUCT_NAME;
        }
        return finalProductName;
    }

}
