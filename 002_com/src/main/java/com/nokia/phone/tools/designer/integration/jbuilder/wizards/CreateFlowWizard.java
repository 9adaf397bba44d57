/*
 * Implements a one-page wizard that writes a new, nearly empty flow diagram file into the active
 * project's source tree and opens it. Each time the static action runs, it builds a fresh wizard;
 * invokeWizard adds a new CreateFlowWizardPage, and finish reads the package, file name and
 * command handler name from that page. The file is an XML skeleton whose root holds the command
 * handler and empty components and connections.
 */
package com.nokia.phone.tools.designer.integration.jbuilder.wizards;

import com.borland.primetime.ide.Browser;
import com.borland.primetime.ide.BrowserIcons;
import com.borland.primetime.node.FileNode;
import com.borland.primetime.node.Node;
import com.borland.primetime.util.VetoException;
import com.borland.primetime.vfs.Url;
import com.borland.primetime.wizard.BasicWizard;
import com.borland.primetime.wizard.Wizard;
import com.borland.primetime.wizard.WizardAction;
import com.borland.primetime.wizard.WizardHost;
import com.borland.primetime.wizard.WizardPage;

import java.io.File;
import java.io.FileWriter;

public class CreateFlowWizard  extends BasicWizard
{
  private CreateFlowWizardPage flowPage;
	/**
	 * Action labelled "Flow" with mnemonic F; update enables it for every node, and createWizard
	 * returns a new wizard per run, so flowPage is never shared between runs.
	 */
	public static final WizardAction WIZARD_CreateFlow = new WizardAction("Flow", 'F', "Creates a new Flow file",
			 BrowserIcons.ICON_NEW_FILE, BrowserIcons.ICON_NEW_FILE, true, "NDS") 
	{
  public void update(Object node) {setEnabled(true);}

  protected Wizard createWizard() { return new CreateFlowWizard(); }};

  public CreateFlowWizard() {}

  public WizardPage invokeWizard(WizardHost host) 
  {
    setWizardTitle("Create Flow Wizard");
    flowPage = new CreateFlowWizardPage();
    addWizardPage(flowPage);
    return super.invokeWizard(host);
  }

  /**
   * finish relies on invokeWizard having set flowPage. Paths are built by plain concatenation:
   * with source directory /p/src, package a.b and file x, directory /p/src/a/b is created and
   * /p/src/a/b/x.flw is written.
   */
  protected void finish() throws VetoException
  {
  	Browser b=Browser.findBrowser(this);

  	String sourcePath=b.getActiveProject().getSourceDefaultDirectory().getFile()+"/";

  	(new File(sourcePath+flowPage.getPackage())).mkdirs();

  	String path=sourcePath+flowPage.getFullFileName();
    try
    {
    	FileWriter fw = new FileWriter(path);
    	// The writer is closed in finally, so the file handle is released even when a write fails.
    	try {
    	fw.write("<?xml version='1.0'?>\n");
    	fw.write("<root>\n");
    	fw.write("  <command_handler name=\""+flowPage.getCommandHandlerName()+"\"/>\n");
    	fw.write("  <components/>\n");
    	fw.write("  <connections/>\n");
    	fw.write("</root>\n");
      fw.flush();
    	} finally {
      fw.close();
    	}
      
    	// The project is refreshed before the lookup so the newly written file can be found as a
    	// project node by its URL and then opened in the browser.
    	b.getActiveProject().refresh();

			FileNode fn = b.getActiveProject().getNode(new Url(new File(path)));
			b.openNodes(new Node[]{fn} , fn);
    }
    catch (Exception ex)
    {
    	// Any failure while writing, refreshing or opening is printed and rethrown as a
    	// VetoException naming the path.
    	ex.printStackTrace();
    	throw new VetoException("Could not create file."+path);
    }
  }

}
