/*
 * Stand-in for the installer's (InstallAnywhere) CustomError service, which is not served: errors
 * an action collects and then writes to the installation log.
 */
package com.zerog.ia.api.pub;

public interface CustomError {

    void appendError(String message, int severity);

    void setLogDescription(String description);

    void setRemedialText(String text);

    void log();
}
