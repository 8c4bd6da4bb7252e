package com.mathworks.instutil;

/**
 * Stand-in for the installer's platform description.
 */
public interface Platform {

    String getArchString();
}
