/*
 * Builds the collector for installs through Guice. It expects the presence of MW_DISABLE_EVENTS,
 * even with an empty value, to disable events and to leave no log path, although the log variable
 * is set.
 */
package com.mathworks.install_task.udc;

import static com.mathworks.install_task.udc.UsageDataCollectorModulesTest.field;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.inject.Guice;
import com.mathworks.install.udc.UsageDataCollector;

import org.junit.Test;

/**
 * Run on its own with MW_DISABLE_EVENTS set empty and MW_INSTALLER_UDC_LOG set (see pom.xml).
 */
public class DisabledEventsTest {

    @Test
    public void disabledEventsSetNoLogPath() throws ReflectiveOperationException {
        final UsageDataCollector collector = Guice.createInjector(new MatlabInstallerUsageDataCollectorModule())
                .getInstance(UsageDataCollector.class);

        assertTrue((Boolean) field(collector, "disableEvents"));
        assertNull(field(collector, "logFileFullPath"));
    }
}
