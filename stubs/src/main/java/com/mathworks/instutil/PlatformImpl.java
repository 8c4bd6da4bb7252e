package com.mathworks.instutil;

/**
 * Stand-in platform: the architecture of the running JVM.
 */
public class PlatformImpl implements Platform {

    @Override
    public String getArchString() {
        return System.getProperty("os.arch");
    }
}
