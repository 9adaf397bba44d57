package com.nokia.phone.tools.sdk.ide.eclipse.common.utils;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * The progress-dialog step of JRECreator.createJRE: reads the libraries of the SDK being
 * registered as a JRE (its boot class path), the slow part of the registration.
 */
class InstallRunnable implements IRunnableWithProgress {

    private final JRECreator creator;

    InstallRunnable(JRECreator creator) {
        this.creator = creator;
    }

    public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
        monitor.beginTask(creator.emulatorInstall.getName(), IProgressMonitor.UNKNOWN);
        try {
            creator.emulatorInstall.getLibraryLocations();
        } finally {
            monitor.done();
        }
    }
}
