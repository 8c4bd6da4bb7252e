package com.mathworks.webservices.ddux.client.installer;

/**
 * Stand-in for the usage-data settings web service client; the service is not rebuilt.
 */
public interface InstallerDDUXSettingsClient {
}
