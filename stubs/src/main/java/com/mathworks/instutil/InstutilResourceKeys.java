package com.mathworks.instutil;

import java.util.ResourceBundle;

/**
 * Stand-in for the installer's shared resource keys, read from the stand-in's own bundle.
 */
public enum InstutilResourceKeys {
    RELEASE("release"),
    RELEASE_DESCRIPTION("release.description");

    private final String key;

    InstutilResourceKeys(final String key) {
        this.key = key;
    }

    public String getString() {
        return ResourceBundle.getBundle("com.mathworks.instutil.RES_Instutil").getString(key);
    }
}
