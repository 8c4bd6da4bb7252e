package com.mathworks.install.udc;

/**
 * Stand-in for the usage-data type of this name; the usage-data service is not rebuilt.
 */
public interface UsageDataCollector {
}
