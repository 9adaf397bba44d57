package com.nokia.phone.tools.midp.ide.netbeans;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * The NDS tools as the NetBeans designers see them: the project's source and class paths and the
 * MIDlet creator panel of the MIDlets module.
 */
public interface NDSIntegration {

    String[] getSourcePath();

    String[] getClassPath();

    /** The MIDlets module's class creator panel, or null when the module does not provide one. */
    JPanel createNewMIDletCreator(JDialog dialog, String projectDir);

    /** A value of a creator panel: 0 class name, 1 package name, 2 class file. */
    Object getMIDletCreatorProperty(Object creator, int id);
}
