package com.mathworks.install_task.resources;

/**
 * A key in a resource bundle, whose text is filled in from arguments.
 */
public interface InstallTaskResourceKey
{
    /**
     * The arguments fill the text's placeholders. For example, LABEL_INSTALL with "p" gives
     * "Installing p".
     */
    String getString( Object... args );
    
    /**
     * The bundle key, for example "status.preparing".
     */
    String getKey();
}
