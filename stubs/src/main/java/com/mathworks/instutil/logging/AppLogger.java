package com.mathworks.instutil.logging;

/**
 * Stand-in for the installer's logger: writes each message as one line to standard output.
 */
public class AppLogger {

    public void logMsg(final String msg) {
        System.out.println(msg);
    }

    /** Like logMsg, but takes null. */
    public void safeLogMsg(final String msg) {
        logMsg(String.valueOf(msg));
    }
}
