package com.mathworks.install_impl.udc;

import com.mathworks.install.udc.UdcResourceRetriever;
import com.mathworks.install.udc.UsageDataCollector;
import com.mathworks.instutil.logging.AppLogger;
import com.mathworks.webservices.udc.client.UDCClient;

/**
 * Stand-in for the usage-data collector's base class: holds what it is made with; the usage-data
 * service is not rebuilt, so nothing is sent.
 */
public abstract class AbstractInstallerUsageDataCollector implements UsageDataCollector {

    protected boolean disableEvents;
    protected String logFileFullPath;

    private final AppLogger logger;
    private final UDCClient client;
    private final UdcResourceRetriever udcResourceRetriever;
    private final String appName;
    private final String appVersion;
    private final String token;

    protected AbstractInstallerUsageDataCollector(final AppLogger logger, final UDCClient client,
            final UdcResourceRetriever udcResourceRetriever, final String appName, final String appVersion, final String token) {
        this.logger = logger;
        this.client = client;
        this.udcResourceRetriever = udcResourceRetriever;
        this.appName = appName;
        this.appVersion = appVersion;
        this.token = token;
    }
}
