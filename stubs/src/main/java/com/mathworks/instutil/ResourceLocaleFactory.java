package com.mathworks.instutil;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Stand-in for the installer's resource locale: bundles load for the default locale.
 */
public final class ResourceLocaleFactory {

    private ResourceLocaleFactory() {
    }

    public static ResourceLocale createResourceLocale(final Platform platform) {
        return new ResourceLocale();
    }

    public static final class ResourceLocale {

        public ResourceBundle getBundle(final String bundleName) {
            return ResourceBundle.getBundle(bundleName, Locale.getDefault());
        }
    }
}
