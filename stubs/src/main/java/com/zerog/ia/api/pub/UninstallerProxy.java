/*
 * Stand-in for the installer's (InstallAnywhere) UninstallerProxy, which is not served: at
 * uninstall time it reads back what the same action wrote to its log when it was installed.
 */
package com.zerog.ia.api.pub;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

public class UninstallerProxy {

    private final File logFile;

    public UninstallerProxy(File logFile) {
        this.logFile = logFile;
    }

    public DataInput getLogInput() {
        try {
            return new DataInputStream(new FileInputStream(logFile));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
