/*
 * Maps each constant to a key in the installation task resource bundle, and returns that key's
 * text formatted with MessageFormat. The bundle is loaded once, during static initialisation, in
 * the locale the resource locale factory picks for the current platform. That same platform object
 * also supplies the public architecture string. The release strings are read from the shared
 * utility keys.
 */
package com.mathworks.install_task.resources;

import com.mathworks.instutil.InstutilResourceKeys;
import com.mathworks.instutil.Platform;
import com.mathworks.instutil.PlatformImpl;
import com.mathworks.instutil.ResourceLocaleFactory;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public enum InstallTaskResourceKeys implements InstallTaskResourceKey
{
    /* Label strings */
    LABEL_INSTALL("label.install"),
    LABEL_UNINSTALL("label.uninstall"),
    
    /* status Label strings */
    STATUS_DOWNLOADING("status.download"),
    STATUS_DOWNLOADING_FINISHED("status.download.finished"),
    STATUS_PREPARING("status.preparing"),
    LABEL_POST_INSTALL("install.postinstall.label"),
    /**
     * Reuses the preparing key, so the pre-install label and the preparing status give the same
     * text; this works because STATUS_PREPARING is declared, and so constructed, before this
     * constant.
     */
    LABEL_PRE_INSTALL(STATUS_PREPARING.getKey()),
    STATUS_DOWNLOADING_INSTALLER("status.downloading.installer"),
    STATUS_PREPARING_INSTALLER("status.preparing.installer"),
    LABEL_MCR_UNINSTALL("label.mcr.uninstall");
    
    //Platform used while loading resources
    private static final Platform platform = new PlatformImpl();
    
    //Installation Task translatable resources
    private static final String RES_BUNDLE = "com.mathworks.install_task.resources.RES_Install_Task";
    //resource bundle for installation task
    private static final ResourceBundle installTaskBundle = ResourceLocaleFactory.createResourceLocale(platform).getBundle(RES_BUNDLE);
    
    //Installation Task release strings
    public static final String releaseStr = InstutilResourceKeys.RELEASE.getString();
    public static final String RELEASE_DESCRIPTION = InstutilResourceKeys.RELEASE_DESCRIPTION.getString();
    // Arch string
    public static final String archStr = platform.getArchString();
    private String key;
    private String resourceString;
    
    /**
     * Constructor for using existing resource key 
     * 
     * @param key
     */
    private InstallTaskResourceKeys(InstutilResourceKeys key)
    {
        this.resourceString = key.getString();
        
    }
    
    /**
     * Constructor for using new resource string
     * 
     * @param key
     */
    private InstallTaskResourceKeys(String key)
    {
        this.key = key;
    }
    
    @Override
    public String getString( Object... args )
    {
        // Fills the bundle pattern's placeholders from args by index: for example, pattern "{0} of
        // {1}" with args 2, 5 gives "2 of 5", and extra args are ignored. A key missing from the
        // bundle makes ResourceBundle.getString throw MissingResourceException.
        return MessageFormat.format(installTaskBundle.getString(key),args);
    }
    
    @Override
    public String getKey() { return this.key; }
}
