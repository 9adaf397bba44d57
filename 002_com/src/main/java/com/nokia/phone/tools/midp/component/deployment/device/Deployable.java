/*
 * Holds the files for one deployment, split into plain files and files to install; the constructor
 * stores both arrays as given and the getters return those same references.
 */
package com.nokia.phone.tools.midp.component.deployment.device;

import java.io.File;

public abstract class Deployable
{
    private File[] files = new File[0];
    private File[] installFiles = new File[0];

    public Deployable(File[] files, File[] installFiles)
    {
        this.files = files;
        this.installFiles = installFiles;
    }

    public File[] getFiles()
    {
        return files;
    }

    public File[] getInstallFiles()
    {
        return installFiles;
    }

    public static int count = 0;
}
