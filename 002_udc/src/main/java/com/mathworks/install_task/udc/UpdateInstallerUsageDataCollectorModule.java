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

/**
 * Module for the updates installer; it differs from the installer module only in its client
 * source, app name, version, token and log variable.
 */
public class UpdateInstallerUsageDataCollectorModule extends AbstractModule {
    private static final String MW_UPDATE_UDC_LOG = "MW_UPDATE_UDC_LOG";
    private static final String APP_NAME = "UPDATES_INSTALLER";
    private static final String APP_VERSION = "1.0";
    private static final String UPDATE_TOKEN = "<UPDATE_UDC_TOKEN>";
    private static final UdcResourceRetriever resourceRetriever = new UdcResourceRetrieverImpl(
            "com.mathworks.install_task.resources.RES_Udc_Keys_notranslation");

    @Override
    protected void configure() {
        // Both clients are created once when the module is configured, and those instances are
        // bound for the injector's lifetime.
        UDCClient client = InstallerUDCClientFactory.createClient();
        bind(UDCClient.class).toInstance(client);
        InstallerDDUXSettingsClient dduxClient = InstallerUDCClientFactory.createDDUXSettingsClient();
        bind(InstallerDDUXSettingsClient.class).toInstance(dduxClient);

    }

    @Provides
    @Singleton
    static UsageDataCollector provideUDCDataCollector(AppLogger appLogger, UDCClient udcClient, UdcResourceRetriever resourceRetriever){
        // MW_UPDATE_UDC_LOG is read once, when the singleton is first built; if it is unset, null
        // is passed.
        return new InstallerUsageDataCollectorImpl(appLogger, udcClient, resourceRetriever, System.getenv(MW_UPDATE_UDC_LOG),
                APP_NAME, APP_VERSION, UPDATE_TOKEN);
    }

    @Provides
    @Singleton
    static UdcResourceRetriever provideResourceRetriever() {
        return resourceRetriever;
    }
}
