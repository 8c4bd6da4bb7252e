/*
 * Static factory with no instances: each call returns a new proxy, a UDCClientProxy as the
 * UDCClient or a DDUXWSClientProxy as the InstallerDDUXSettingsClient.
 */
package com.mathworks.install_task.udc;

import com.mathworks.mlwebservices.webserviceproxy.DDUXWSClientProxy;
import com.mathworks.mlwebservices.webserviceproxy.UDCClientProxy;
import com.mathworks.webservices.ddux.client.installer.InstallerDDUXSettingsClient;
import com.mathworks.webservices.udc.client.UDCClient;

/**
 * Creates the web service clients that the usage data collector modules bind.
 */
public final class InstallerUDCClientFactory {

    private InstallerUDCClientFactory() {
    }

    public static UDCClient createClient() {
        return new UDCClientProxy();
    }

    public static InstallerDDUXSettingsClient createDDUXSettingsClient() {
        return new DDUXWSClientProxy();
    }
}
