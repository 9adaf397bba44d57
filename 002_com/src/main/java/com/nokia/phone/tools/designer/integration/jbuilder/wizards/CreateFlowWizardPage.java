/*
 * Provides the single wizard page where the user enters a diagram file name, its package, and the
 * command handler's package and class, and turns these entries into names and paths for the
 * wizard. jbInit stacks four label and field pairs in one grid column. The getters derive the
 * diagram name without its .flw suffix, the dotted full name, the package as a slash path and the
 * relative file path. checkPage validates the file name, then the package, then the command
 * handler; the first problem is reported on its field and thrown as a VetoException, so later
 * checks do not run.
 */
package com.nokia.phone.tools.designer.integration.jbuilder.wizards;

import com.borland.primetime.util.VetoException;
import com.borland.primetime.wizard.BasicWizardPage;
import com.nokia.phone.tools.nds.component.java.model.JavaNames;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CreateFlowWizardPage extends BasicWizardPage
{
  JPanel jPanel1 = new JPanel();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  JLabel lblPackageName = new JLabel();
  JTextField txtPackageName = new JTextField();
  JLabel lblFileName = new JLabel();
  JTextField txtFileName = new JTextField();
  JLabel lblCommandHandlerPackage = new JLabel();
  JTextField txtCommandHandlerPackage = new JTextField();
  JLabel lblCommandHandlerClass = new JLabel();
  JTextField txtCommandHandlerClass = new JTextField();
  BorderLayout borderLayout1 = new BorderLayout();

  public CreateFlowWizardPage() 
  {
    try 
    {
      // Layout errors are only printed, so construction still succeeds with a partly built page.
      jbInit();
    }
    catch (Exception ex) 
    {
      ex.printStackTrace();
    }
  }

  private void jbInit() throws Exception 
  {
    this.setInstructions("Define Flow Diagram file name and package.");
    this.setPageTitle("Create Flow Designer diagram file");
    this.setLayout(borderLayout1);
    jPanel1.setLayout(gridBagLayout1);
    lblPackageName.setText("Package name:");
    lblFileName.setText("File name:");
    lblCommandHandlerPackage.setText("Command handler package:");
    lblCommandHandlerClass.setText("Command handler class:");
    this.add(jPanel1, BorderLayout.CENTER);
    // Labels sit in rows 0, 2, 4 and 6 with 5 pixels below them, and each field sits in the
    // following row with 10 pixels below; only the last field has a vertical weight of 1.0, so it
    // takes the extra height and, anchored northwest, keeps the rows packed at the top.
    jPanel1.add(lblPackageName,  new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
    jPanel1.add(txtPackageName, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
    jPanel1.add(lblFileName, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
    jPanel1.add(txtFileName, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
    jPanel1.add(lblCommandHandlerPackage, new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
    jPanel1.add(txtCommandHandlerPackage, new GridBagConstraints(0, 5, 1, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
    jPanel1.add(lblCommandHandlerClass, new GridBagConstraints(0, 6, 1, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
    jPanel1.add(txtCommandHandlerClass, new GridBagConstraints(0, 7, 1, 1, 1.0, 1.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
  }
  
  public String getDiagramName()
  { 
    // Strips a trailing .flw regardless of case: "Main.FLW" gives "Main", and "main" stays "main".
    String res=txtFileName.getText();
    if (res.toLowerCase().endsWith(".flw")) res=res.substring(0,res.length()-4);
    return res;
  }

  /**
   * An empty package yields only the class name; otherwise the two are joined with a dot, so "a.b"
   * and "H" give "a.b.H". Neither text is trimmed.
   */
  public String getCommandHandlerName()
  { 
    if (txtCommandHandlerPackage.getText().equals(""))
      return txtCommandHandlerClass.getText();
    else
      return txtCommandHandlerPackage.getText() + "." + txtCommandHandlerClass.getText();
  }

  /**
   * Package "a.b" with file "x.flw" gives "a.b.x"; an empty package leaves just "x".
   */
  public String getFullDiagramName()
  {
    String name=getDiagramName();

    if (txtPackageName.getText().length()>0) name=txtPackageName.getText()+"."+name;

    return name;
  }

  /**
   * Gives the directory the wizard creates: "a.b" becomes "a/b", and an empty package gives an
   * empty string.
   */
  public String getPackage()
  {	return txtPackageName.getText().replace('.','/');}

  /**
   * Full name "a.b.x" becomes the relative path "a/b/x.flw".
   */
  public String getFullFileName()
  {	return getFullDiagramName().replace('.','/')+".flw";}

  public void checkPage() throws VetoException
  {
    checkDiagramName();
    checkPackageName();
    checkCommandHandlerName();
  }

  public void checkDiagramName() throws VetoException
  {
    // A dot is forbidden, but the scan runs on getDiagramName, after the suffix is stripped, so
    // "x.flw" passes while "x.y.flw" fails on '.'.
    String[] forbiddenText={"\\","/",".","|",":","*","?","<",">","\""};
  
    String txt=txtFileName.getText();
    if (txt.length()==0)
    {
      reportValidationError(txtFileName,"File name must be specified.");
      throw new VetoException("File name must be specified.");
    }
    // Any dot requires the .flw ending, so "x.txt" is rejected here, before the character scan.
    if  (txt.indexOf(".")!=-1 && !txt.toLowerCase().endsWith(".flw"))
    {
      reportValidationError(txtFileName,"File extension must be \".flw\".");
      throw new VetoException("File extension must be \".flw\".");
    }

    for (int i=0;i<forbiddenText.length;i++)
    {
      if (getDiagramName().indexOf(forbiddenText[i])!=-1)
      {
        reportValidationError(txtFileName,"File name cannot contain '"+forbiddenText[i]+"' characters.");
        throw new VetoException("File name cannot contain '"+forbiddenText[i]+"' characters.");
      }
    }
  }

  public void checkPackageName() throws VetoException
  {
    // Dots are allowed here because they separate package segments; an empty package passes every
    // check.
    String[] forbiddenText={"\\","/","|",":","*","?","<",">","\""};
  
    for (int i=0;i<forbiddenText.length;i++)
    {
      if (txtPackageName.getText().indexOf(forbiddenText[i])!=-1)
      {
        reportValidationError(txtPackageName,"Package name cannot contain '"+forbiddenText[i]+"' characters.");
        throw new VetoException("Package name cannot contain '"+forbiddenText[i]+"' characters.");
      }
    }
  }

  public void checkCommandHandlerName() throws VetoException
  {
    String t1;
    String t2=txtCommandHandlerClass.getText();

    t1=txtCommandHandlerPackage.getText();
    // Only a trailing period is rejected here, for example "com.app.".
    if (t1.endsWith(".")) 
    {
      reportValidationError(txtCommandHandlerPackage,"Command handler package can't end with period.");
      throw new VetoException("Command handler package can't end with period.");
    }

    if (t2.length()==0) 
    {
      reportValidationError(txtCommandHandlerClass,"Command handler class name must be specified.");
      throw new VetoException("Command handler class name must be specified.");
    }

    // A period gets its own message before the general validity check by
    // JavaNames.isValidClassName.
    if (t2.indexOf(".")!=-1) 
    {
      reportValidationError(txtCommandHandlerClass,"Command handler class name can't contain periods.");
      throw new VetoException("Command handler class name can't contain periods.");
    }

    if (!JavaNames.isValidClassName(t2)) 
    {
      reportValidationError(txtCommandHandlerClass,"Command handler class name is not valid.");
      throw new VetoException("Command handler class name is not valid.");
    }

    // An empty package needs confirmation, but only an explicit Cancel vetoes; OK, or closing the
    // dialog, which returns CLOSED_OPTION rather than CANCEL_OPTION, lets the page pass.
    if (txtCommandHandlerPackage.getText().length()==0)
    {
      int res=JOptionPane.showConfirmDialog(this,"Command handler package not specified."
                                    +"\nYou cannot use displayables with package structure."
                                    +"\n\nDo you want to continue anyway?",
                                    "Flow diagram",
                                    JOptionPane.OK_CANCEL_OPTION);
      if (res==JOptionPane.CANCEL_OPTION) throw new VetoException("Command handler package should be specified.");
    }
  }
}
