package com.mathworks.install.status;

/**
 * Stand-in for the installer engine's progress listener.
 */
public interface InstallStatusObserver {

    void addProduct(String productName);

    void removeProduct(String productName);

    void updateUnits(long numUnits);

    void confirm();

    void reset();

    void downloadingProduct(String productName, long totalProductDownloadUnits);

    void updateDownloadUnits(String productName, long numUnits, long totalProductDownloadUnits);

    void finishedDownloading(long totalProductDownloadUnits);

    void postInstall();

    void preInstall();

    void downloadingInstaller(long totalSize);

    void finished();
}
