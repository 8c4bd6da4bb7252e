/*
 * Guice module that wires usage data collection for update and toolbox installs. configure binds
 * one usage data client and one DDUX settings client, both made by the factory. The providers
 * build a singleton collector from the logger, that client and a shared retriever. It matches the
 * full-installer module except for the environment variable, application name, version and token
 * it passes to the collector.
 */
package com.mathworks.install_task.udc;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.mathworks.install.udc.UdcResourceRetriever;
import com.mathworks.install.udc.UsageDataCollector;
import com.mathworks.install_impl.udc.UdcResourceRetrieverImpl;
import com.mathworks.instutil.logging.AppLogger;
import com.mathworks.webservices.ddux.client.installer.InstallerDDUXSettingsClient;
import com.mathworks.webservices.udc.client.UDCClient;

public class UpdateInstallerUsageDataCollectorModule extends AbstractModule {
	// when installing update/toolbox to set the path for logging
    private static final String MW_UPDATE_UDC_LOG = "MW_UPDATE_UDC_LOG";
    private static final String APP_NAME = "UPDATES_INSTALLER"; // Do not change
    private static final String APP_VERSION = "1.0";            // Do not change
    private static final String UPDATE_TOKEN = "<UPDATE_UDC_TOKEN>";

    /**
     * Static and shared, so the singleton provider hands the same retriever of non-translated keys
     * to every injector using this module.
     */
    private final static UdcResourceRetriever resourceRetriever =
            new UdcResourceRetrieverImpl(new String[] {"com.mathworks.install_task.resources.RES_Udc_Keys_notranslation"});

    @Provides
    @Singleton
    static UsageDataCollector provideUDCDataCollector(final AppLogger logger,
            final UDCClient client,
            final UdcResourceRetriever resourceRetriever) {
        // MW_UPDATE_UDC_LOG is read when the collector is first provided; unset or empty leaves
        // the inherited log path, and MW_DISABLE_EVENTS makes the collector ignore it.
        return new InstallerUsageDataCollectorImpl(logger,
                client,
                resourceRetriever,
                System.getenv(MW_UPDATE_UDC_LOG),
                APP_NAME,
                APP_VERSION,
                UPDATE_TOKEN);
    }

    @Override
    protected void configure() {
        final UDCClient client = InstallerUDCClientFactory.createClient();
        bind(UDCClient.class).toInstance(client);
        final InstallerDDUXSettingsClient dduxClient = InstallerUDCClientFactory.createDDUXSettingsClient();
        bind(InstallerDDUXSettingsClient.class).toInstance(dduxClient);
    }

    @Provides
    @Singleton
    static UdcResourceRetriever provideResourceRetriever() {
        return resourceRetriever;
    }
}
