package com.mathworks.mlwebservices.webserviceproxy;

import com.mathworks.webservices.ddux.client.installer.InstallerDDUXSettingsClient;

/**
 * Stand-in for the usage-data settings web service proxy; the service is not rebuilt.
 */
public class DDUXWSClientProxy implements InstallerDDUXSettingsClient {
}
