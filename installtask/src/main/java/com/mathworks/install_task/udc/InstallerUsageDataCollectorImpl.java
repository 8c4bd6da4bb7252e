package com.mathworks.install_task.udc;

import com.google.inject.Inject;
import com.mathworks.install.udc.UdcResourceRetriever;
import com.mathworks.install_impl.udc.AbstractInstallerUsageDataCollector;
import com.mathworks.instutil.logging.AppLogger;
import com.mathworks.webservices.udc.client.UDCClient;

/**
 * Adds two environment-driven switches on top of the base collector: turning events off and
 * choosing a log file.
 */
public class InstallerUsageDataCollectorImpl extends AbstractInstallerUsageDataCollector {
    private static final String MW_DISABLE_EVENTS = "MW_DISABLE_EVENTS";

    @Inject
    public InstallerUsageDataCollectorImpl(final AppLogger logger,
                final UDCClient client,
                final UdcResourceRetriever udcResourceRetriever,
				final String logFileName,
                final String appName,
                final String appVersion,
                final String token) {
        super(logger, client, udcResourceRetriever, appName, appVersion, token);

        // if the disable env var is not null, then disable events
        if(System.getenv(MW_DISABLE_EVENTS) != null) {
            // Any value turns events off, even an empty one; only an unset variable leaves them
            // on.
            disableEvents = true;
        }

        // if the name passed in is not null or empty, then set the full log path
        boolean isLogFileNameSet = logFileName != null && !logFileName.isEmpty();
        // When events are disabled, no log path is set even if a file name was given.
        if(isLogFileNameSet && !disableEvents) {
            logFileFullPath = logFileName;
        }
    }

}
