package com.nokia.phone.tools.midp.component.deployment.device;

import java.io.File;

/** Installs a Deployable on a terminal: its install file (JAR or SIS) with its descriptor (the JAD of a MIDlet suite). */
class ObjectDeployThread extends Thread {
    private final OBEXDeployer deployer;
    private final Deployable deployable;
    private final int terminal;

    ObjectDeployThread(OBEXDeployer deployer, Deployable deployable, int terminal) {
        this.deployer = deployer;
        this.deployable = deployable;
        this.terminal = terminal;
    }

    public void run() {
        File install = deployable.getInstallFiles()[0];
        File descriptor = deployable.getFiles().length > 0 ? deployable.getFiles()[0] : install;
        FileDeployThread.install(deployer, terminal, install.getAbsolutePath(), descriptor.getAbsolutePath());
    }
}
