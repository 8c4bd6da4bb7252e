/*
 * Guice module that wires usage data collection for the full installer. configure creates the
 * usage data client and the DDUX settings client once through the factory and binds both as fixed
 * instances. The provider methods then build one collector per injector from the bound logger,
 * client and shared resource retriever. The log path comes from MW_INSTALLER_UDC_LOG, read when
 * the collector is first provided.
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

public class MatlabInstallerUsageDataCollectorModule extends AbstractModule {
	// when installing to set the path for logging
    private static final String MW_INSTALLER_UDC_LOG = "MW_INSTALLER_UDC_LOG";
    private static final String APP_NAME = "installer"; // Do not change
    private static final String APP_VERSION = "2.0"; // Do not change
    private static final String INSTALLER_TOKEN = "<INSTALLER_UDC_TOKEN>";

    /**
     * Held statically, so every injector built from this module gets the same retriever, which
     * reads the non-translated key bundle.
     */
    private final static UdcResourceRetriever resourceRetriever =
    		new UdcResourceRetrieverImpl(new String[] {"com.mathworks.install_task.resources.RES_Udc_Keys_notranslation"});

    @Provides
    @Singleton
    static UsageDataCollector provideUDCDataCollector(final AppLogger logger,
    	    final UDCClient client,
    	    final UdcResourceRetriever resourceRetriever) {
    	// If the environment variable is unset or empty, the collector keeps its inherited log
    	// path. MW_DISABLE_EVENTS also makes the collector ignore this path.
    	return new InstallerUsageDataCollectorImpl(logger,
    	            client,
    	            resourceRetriever,
    	            System.getenv(MW_INSTALLER_UDC_LOG),
    	            APP_NAME,
    	            APP_VERSION,
    	            INSTALLER_TOKEN);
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
