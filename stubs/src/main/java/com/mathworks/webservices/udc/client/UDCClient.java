package com.mathworks.webservices.udc.client;

/**
 * Stand-in for the usage-data web service client; the service is not rebuilt.
 */
public interface UDCClient {
}
