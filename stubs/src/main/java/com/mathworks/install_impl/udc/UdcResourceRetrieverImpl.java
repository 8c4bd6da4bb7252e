package com.mathworks.install_impl.udc;

import com.mathworks.install.udc.UdcResourceRetriever;

/**
 * Stand-in for the usage-data resource retriever: holds the names of its bundles.
 */
public class UdcResourceRetrieverImpl implements UdcResourceRetriever {

    private final String[] bundleNames;

    public UdcResourceRetrieverImpl(final String... bundleNames) {
        this.bundleNames = bundleNames;
    }
}
