package com.mathworks.install;

import com.mathworks.install.status.InstallStatusObserver;
import com.mathworks.instutil.Platform;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Objects;
import java.util.function.Consumer;

/**
 * Stand-in installer engine over a products folder: each regular file there is one product and
 * its size in bytes its units. Install "downloads" each product into the download folder in a few
 * chunks, then copies it into the install folder; update copies each product over an existing
 * install, removing the old copy first. checkTaskState is called between steps.
 */
public class ProductsFolderInstaller implements Installer {

    private static final int CHUNKS = 4;
    private static final int MAX_CHUNK_SIZE = 1024 * 1024;

    private final File productsFolder;

    public ProductsFolderInstaller(final File productsFolder) {
        this.productsFolder = productsFolder;
    }

    @Override
    public long getInstallTotalUnits(final File installFolder) {
        long total = 0;
        for (final File product : products()) {
            total += product.length();
        }
        return total;
    }

    @Override
    public void install(final File installFolder, final File downloadFolder, final InstallFlowControlHandler flowControlHandler,
            final InstallStatusObserver[] observers) throws IOException, InterruptedException {
        flowControlHandler.checkTaskState();
        tell(observers, o -> o.preInstall());
        Files.createDirectories(downloadFolder.toPath());
        Files.createDirectories(installFolder.toPath());
        for (final File product : products()) {
            final String name = product.getName();
            final long size = product.length();
            flowControlHandler.checkTaskState();
            tell(observers, o -> o.downloadingProduct(name, size));
            final File downloaded = new File(downloadFolder, name);
            try (InputStream in = new FileInputStream(product); OutputStream out = new FileOutputStream(downloaded)) {
                final byte[] chunk = new byte[(int) Math.min(MAX_CHUNK_SIZE, Math.max(1, (size + CHUNKS - 1) / CHUNKS))];
                for (int read = in.read(chunk); read > 0; read = in.read(chunk)) {
                    flowControlHandler.checkTaskState();
                    out.write(chunk, 0, read);
                    final long units = read;
                    tell(observers, o -> o.updateDownloadUnits(name, units, size));
                }
            }
            tell(observers, o -> o.finishedDownloading(size));
            flowControlHandler.checkTaskState();
            tell(observers, o -> o.addProduct(name));
            Files.copy(downloaded.toPath(), new File(installFolder, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
            tell(observers, o -> o.confirm());
        }
        finish(flowControlHandler, observers);
    }

    @Override
    public void update(final File installFolder, final File helperLaunchPath, final InstallFlowControlHandler flowControlHandler,
            final Platform platform, final InstallStatusObserver[] observers) throws IOException, InterruptedException {
        if (!installFolder.isDirectory()) {
            throw new IOException("No install to update at " + installFolder);
        }
        flowControlHandler.checkTaskState();
        tell(observers, o -> o.preInstall());
        for (final File product : products()) {
            final String name = product.getName();
            final File installed = new File(installFolder, name);
            flowControlHandler.checkTaskState();
            if (installed.exists()) {
                tell(observers, o -> o.removeProduct(name));
                Files.delete(installed.toPath());
            }
            tell(observers, o -> o.addProduct(name));
            Files.copy(product.toPath(), installed.toPath());
            tell(observers, o -> o.updateUnits(product.length()));
            tell(observers, o -> o.confirm());
        }
        finish(flowControlHandler, observers);
    }

    private void finish(final InstallFlowControlHandler flowControlHandler, final InstallStatusObserver[] observers)
            throws InterruptedException {
        flowControlHandler.checkTaskState();
        tell(observers, o -> o.postInstall());
        tell(observers, o -> o.finished());
    }

    private File[] products() {
        final File[] products = Objects.requireNonNull(productsFolder.listFiles(File::isFile), productsFolder + " is not a folder");
        Arrays.sort(products);
        return products;
    }

    private static void tell(final InstallStatusObserver[] observers, final Consumer<InstallStatusObserver> event) {
        for (final InstallStatusObserver observer : observers) {
            event.accept(observer);
        }
    }
}
