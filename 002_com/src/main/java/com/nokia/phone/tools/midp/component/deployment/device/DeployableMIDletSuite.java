/*
 * Pairs a JAD file as the single plain file with one file to install.
 */
package com.nokia.phone.tools.midp.component.deployment.device;

import java.io.File;

public class DeployableMIDletSuite extends Deployable
{
    public DeployableMIDletSuite(File installFile, File jadFile)
    {
        super(new File[] { jadFile }, new File[] { installFile });
    }
}
