/*
 * Wraps one file to install, with an empty array of plain files.
 */
package com.nokia.phone.tools.midp.component.deployment.device;

import java.io.File;

public class DeployableSIS extends Deployable
{
    public DeployableSIS(File installFile)
    {
        super(new File[0], new File[] { installFile });
    }
}
