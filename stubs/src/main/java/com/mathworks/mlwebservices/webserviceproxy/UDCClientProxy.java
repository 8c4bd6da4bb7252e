package com.mathworks.mlwebservices.webserviceproxy;

import com.mathworks.webservices.udc.client.UDCClient;

/**
 * Stand-in for the usage-data web service proxy; the service is not rebuilt.
 */
public class UDCClientProxy implements UDCClient {
}
