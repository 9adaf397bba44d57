package com.nokia.phone.tools.midp.tool.drmeditor;

import java.awt.Dimension;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Test helper that answers project file queries from names typed into a dialog.
 */
class TestProjectManager {
  /** JAR file name entry */
  private JTextField mJarNameField;
  
  /** JAD file name entry */
  private JTextField mJadNameField;
  
  /**
   * Shows a modal dialog for entering the JAR and JAD file names.
   */
  public TestProjectManager() {
    JFrame frame  = new JFrame("NDS4J2ME Emulator");
    JDialog dialog = new JDialog(frame, "NDS4J2ME Emulator", true );
    
    // Placeholder text left unedited is returned as the file name.
    mJarNameField = new JTextField("<type jar here>");
    mJadNameField = new JTextField("<type JAD file here>");
    dialog.getContentPane().setLayout(
      new BoxLayout(dialog.getContentPane(), BoxLayout.Y_AXIS));
    dialog.getContentPane().add(new JLabel("NDS Emulator"));
    dialog.getContentPane().add(mJarNameField);
    dialog.getContentPane().add(mJadNameField);
    dialog.setSize(new Dimension(100,100));
    dialog.pack();
    // The dialog is modal, so the constructor returns only after it is closed.
    dialog.setVisible(true);
    
  }
  
  public File getProjectJADFile(){
    String txt = mJadNameField.getText();
    return new File(txt);
  }
  
  /**
   * The active file is whatever was typed in the JAR field.
   */
  public File getProjectActiveFile(){
    return getProjectMainClassFile();
  }
    
  public File getProjectMainClassFile(){
    String txt = mJarNameField.getText();
    return new File(txt);
  }

  /**
   * Return the working directory on the file system for this project
   */

  public String getWorkingDirectory(){ return ".";};


}
