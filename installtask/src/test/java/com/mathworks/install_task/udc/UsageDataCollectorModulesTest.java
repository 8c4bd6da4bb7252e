/*
 * Builds each usage data module in its own Guice injector and reads the collector's private fields
 * by reflection. It checks that the collector is a singleton holding the injector's client and
 * resource retriever, a logger, and the module's name, version and token. It also checks how each
 * module's log variable sets the log path.
 */
package com.mathworks.install_task.udc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Module;
import com.mathworks.install.udc.UdcResourceRetriever;
import com.mathworks.install.udc.UsageDataCollector;
import com.mathworks.mlwebservices.webserviceproxy.DDUXWSClientProxy;
import com.mathworks.mlwebservices.webserviceproxy.UDCClientProxy;
import com.mathworks.webservices.ddux.client.installer.InstallerDDUXSettingsClient;
import com.mathworks.webservices.udc.client.UDCClient;

import java.lang.reflect.Field;

import org.junit.Test;

/**
 * The usage data modules, run with MW_INSTALLER_UDC_LOG set to installer-udc.log and
 * MW_UPDATE_UDC_LOG set empty (see the surefire settings in pom.xml).
 */
public class UsageDataCollectorModulesTest {

    /** Reads a field that the collector or its base class holds. */
    static Object field(final Object collector, final String name) throws ReflectiveOperationException {
        // getDeclaredField sees only fields declared by that exact class, so the search climbs the
        // superclasses to reach fields held by the base class.
        Class<?> type = collector.getClass();
        while (true) {
            try {
                final Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(collector);
            }
            catch (final NoSuchFieldException e) {
                type = type.getSuperclass();
            }
        }
    }

    /** Checks the wiring of one module and returns its collector. */
    private static UsageDataCollector collectorOf(final Module module, final String appName, final String appVersion,
            final String token) throws ReflectiveOperationException {
        final Injector injector = Guice.createInjector(module);
        final UsageDataCollector collector = injector.getInstance(UsageDataCollector.class);

        assertTrue(collector instanceof InstallerUsageDataCollectorImpl);
        // Asking twice gives the same object, so the collector is bound as a singleton.
        assertSame(collector, injector.getInstance(UsageDataCollector.class));
        assertEquals(appName, field(collector, "appName"));
        assertEquals(appVersion, field(collector, "appVersion"));
        assertEquals(token, field(collector, "token"));
        assertTrue(injector.getInstance(UDCClient.class) instanceof UDCClientProxy);
        // The collector was built before this call, so the two clients can be the same object only
        // if the injector hands out one UDCClient instance.
        assertSame(injector.getInstance(UDCClient.class), field(collector, "client"));
        // Only the type of this client is checked, not its identity.
        assertTrue(injector.getInstance(InstallerDDUXSettingsClient.class) instanceof DDUXWSClientProxy);
        assertSame(injector.getInstance(UdcResourceRetriever.class), field(collector, "udcResourceRetriever"));
        assertNotNull(field(collector, "logger"));
        return collector;
    }

    @Test
    public void installerModuleLogsToItsVariable() throws ReflectiveOperationException {
        final UsageDataCollector collector = collectorOf(new MatlabInstallerUsageDataCollectorModule(), "installer", "2.0",
                "<INSTALLER_UDC_TOKEN>");

        // The log path is the variable's value exactly as given.
        assertEquals("installer-udc.log", field(collector, "logFileFullPath"));
        assertFalse((Boolean) field(collector, "disableEvents"));
    }

    @Test
    public void updateModuleWithEmptyLogVariableHasNoLogPath() throws ReflectiveOperationException {
        final UsageDataCollector collector = collectorOf(new UpdateInstallerUsageDataCollectorModule(), "UPDATES_INSTALLER", "1.0",
                "<UPDATE_UDC_TOKEN>");

        // With the update log variable set but empty, no log path is kept and events stay enabled.
        // An empty MW_DISABLE_EVENTS, by contrast, disables events.
        assertNull(field(collector, "logFileFullPath"));
        assertFalse((Boolean) field(collector, "disableEvents"));
    }
}
