package com.mathworks.install_task.udc;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.mathworks.install.udc.UdcResourceRetriever;
import com.mathworks.install.udc.UsageDataCollector;
import com.mathworks.install_impl.udc.UdcResourceRetrieverImpl;
import com.mathworks.instutil.logging.AppLogger;
import com.mathworks.mlwebservices.webserviceproxy.DDUXWSClientProxy;
import com.mathworks.mlwebservices.webserviceproxy.UDCClientProxy;
import com.mathworks.webservices.ddux.client.installer.InstallerDDUXSettingsClient;
import com.mathworks.webservices.udc.client.UDCClient;

/**
 * Guice module for the installer's usage data collector; it binds the web service client proxies
 * and supplies the collector and its resource retriever as singletons.
 */
public class MatlabInstallerUsageDataCollectorModule extends AbstractModule {
    private static final String MW_INSTALLER_UDC_LOG = "MW_INSTALLER_UDC_LOG";
    private static final String APP_NAME = "INSTALLER";
    private static final String APP_VERSION = "2.0";
    private static final String INSTALLER_TOKEN = "<INSTALLER_UDC_TOKEN>";
    private static final UdcResourceRetriever resourceRetriever = new UdcResourceRetrieverImpl("com.mathworks.install_task.resources.RES_Udc_Keys_notranslation");

    @Override
    protected void configure() {
        // Fixed instances are bound here, so every injection point shares the same proxy objects.
        bind(UDCClient.class).toInstance(new UDCClientProxy());
        bind(InstallerDDUXSettingsClient.class).toInstance(new DDUXWSClientProxy());
    }

    @Provides
    @Singleton
    static UsageDataCollector provideUDCDataCollector(AppLogger appLogger, UDCClient udcClient, UdcResourceRetriever resourceRetriever){
        // The log setting is read from the environment when the singleton is first built, so a
        // later change to MW_INSTALLER_UDC_LOG has no effect on it; a null value is passed on
        // unchanged when the variable is unset.
        return new InstallerUsageDataCollectorImpl(appLogger, udcClient, resourceRetriever, System.getenv(MW_INSTALLER_UDC_LOG),
                APP_NAME, APP_VERSION, INSTALLER_TOKEN);
    }

    /**
     * Returns the one static retriever, so every injection point shares a single instance over the
     * same key resource bundle.
     */
    @Provides
    @Singleton
    static UdcResourceRetriever provideResourceRetriever() {
        return resourceRetriever;
    }
}
