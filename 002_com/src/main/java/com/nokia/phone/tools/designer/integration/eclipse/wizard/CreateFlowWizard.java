/*
 * An Eclipse new-item wizard that writes a small XML flow file into a package folder of the
 * selected Java project and then opens it in an editor. init stores the workbench selection, and
 * addPages builds the single page from it. performFinish reads the package, diagram and command
 * handler names from that page, then runs doFinish in the wizard container on a forked,
 * non-cancelable thread. doFinish finds the project from the selection, picks the first source
 * root, creates the package folder, writes or overwrites the file, and schedules the editor
 * opening on the UI thread. init must run before addPages and performFinish, since both depend on
 * the stored selection.
 */
package com.nokia.phone.tools.designer.integration.eclipse.wizard;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.internal.resources.Project;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.internal.core.JavaProject;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

public class CreateFlowWizard extends Wizard implements INewWizard {
  /**
   * Constructor for CreateFlowWizard.
   */
  public CreateFlowWizard() {
    super();
    // Makes the container show a progress monitor, which receives the progress reported by the
    // runnable that performFinish forks.
    setNeedsProgressMonitor(true);
  }

  /**
   * Set by addPages; performFinish reads the three names from it, so addPages must have run first.
   */
  private CreateFlowWizardPage page;
  /**
   * Workbench selection stored by init; the page is built from it, and doFinish takes the target
   * project from its first element.
   */
  private IStructuredSelection selection;

  /**
   * Adding the page to the wizard.
   */

  public void addPages() {
    page = new CreateFlowWizardPage(selection);
    addPage(page);
  }

  /**
   * This method is called when 'Finish' button is pressed in
   * the wizard. We will create an operation and run it
   * using wizard as execution context.
   */
  public boolean performFinish() {
    // Read before the runnable starts and kept in final locals, which the anonymous class
    // requires.
    final String packageName = page.getPackageName();
    final String diagramName = page.getDiagramName();
    final String commandHandlerName = page.getCommandHandlerName();
    IRunnableWithProgress op = new IRunnableWithProgress() {
      public void run(IProgressMonitor monitor) throws InvocationTargetException {
        try {
          doFinish(packageName, diagramName, commandHandlerName, monitor);
        } catch (CoreException e) {
          // run may only throw InvocationTargetException, so the CoreException is wrapped here;
          // the catch below unwraps it for the error dialog.
          throw new InvocationTargetException(e);
        } finally {
          // Ends the monitor task on both success and failure.
          monitor.done();
        }
      }
    };
    try {
      // fork=true runs op off the UI thread, and cancelable=false offers no cancel; the call
      // returns only when op has finished.
      getContainer().run(true, false, op);
    } catch (InterruptedException e) {
      // Returning false keeps the wizard open.
      return false;
    } catch (InvocationTargetException e) {
      Throwable realException = e.getTargetException();
      // Shows the message of the exception doFinish threw, for example the "does not exist" text
      // for a missing package.
      MessageDialog.openError(getShell(), "Error", realException.getMessage());
      return false;
    }
    return true;
  }
  
  /**
   * The worker method. It will find the container, create the
   * file if missing or just replace its contents, and open
   * the editor on the newly created file.
   */

  final void doFinish(
    String packageName,
    String diagramName,
    String commandHandlerName,
    IProgressMonitor monitor)
    throws CoreException {
    // Every failure in the body, checked or unchecked, reaches the catch at the end and leaves as
    // a CoreException.
    try {
    // create a sample file
    monitor.beginTask("Creating " + diagramName, 2);
    // Fallback used when no source root is found; the dotted name then becomes a one-segment
    // workspace path, for example a.b rather than a/b.
    String containerName = packageName;
    
    // Get the project.
    Object element =  selection.getFirstElement();
    // Stays null if the first element is none of the three handled kinds or the selection is
    // empty; the roots lookup then fails, is printed, and the fallback path is used.
    IJavaProject project = null;
    // JavaProject is checked before the broader IJavaElement case; both branches yield the same
    // project, this one by a direct cast.
    if (element instanceof JavaProject)
    {
        project = (IJavaProject)element;
    }
    else if (element instanceof IJavaElement)
    {
        try {
          IJavaProject project1 = ((IJavaElement)element).getJavaProject();
          if (project1 != null) {
            project = project1;
          }
        } catch (Throwable a) {
          a.printStackTrace();
        }
    }
    else if (element instanceof IResource) // IProject,IFolder,IFile
    {
        try {
          IResource parent = (IResource)element;
          // Walks up through the parents until a project is met; for P/src/a/B.java it tests
          // B.java, then a, then src, then P.
          for (IResource p = parent; p!=null; p = p.getParent())
          {
            // Project is the internal class behind IProject, so this test matches project
            // resources.
            if (p instanceof Project)
            {
              project = JavaCore.create((Project)p);
              break;
            }
          }
        } catch (Throwable a) {
          a.printStackTrace();
        }
    }

    IPackageFragmentRoot[] roots = null;
    try
    {
        roots = project.getAllPackageFragmentRoots();
    } catch (Exception a) {a.printStackTrace();}

    if (roots != null && roots.length > 0)       
    {
       // Binary roots such as jars are skipped, and the break makes only the first K_SOURCE root
       // count; an exception in one root is printed and the loop tries the next.
       for (int i=0; i<roots.length; i++) 
       {
           try
           {
            if (roots[i].getKind() == IPackageFragmentRoot.K_SOURCE)
            {
              // Create the package directory in the first source root.
              File newPackageDirectory = new File(roots[i].getCorrespondingResource().getLocation().toFile().getAbsolutePath() + "/" + packageName.replace('.', '/'));
              // The directory is the root's file-system location plus the package with dots turned
              // into slashes, so root /ws/P/src and package a.b give /ws/P/src/a/b; mkdirs also
              // creates the parents.
              if (!newPackageDirectory.exists()) // Create directories on FS, we will refresh later.
                  newPackageDirectory.mkdirs();
      
              // The workspace path is built from the root's full path instead, giving /P/src/a/b
              // in that example, which is what findMember looks up below.
              String containerName1 = roots[i].getCorrespondingResource().getFullPath().toString().replace('\\', '/') + "/" + packageName.replace('.', '/');
              // The folders were made through java.io, so the project is refreshed to let the
              // workspace see them before findMember runs.
              project.getProject().refreshLocal(IResource.DEPTH_INFINITE, null);
              containerName = containerName1;
              break;
            }
            }catch (Exception a) {a.printStackTrace();}
       }
    }
    final IResource resource = 
        ResourcesPlugin.getWorkspace().getRoot().findMember(new Path(containerName));
    // Runs only when the workspace already knows the path.
    if (resource != null) resource.getLocation().toFile().mkdirs();
    
    // Fails when nothing is at the path, the resource no longer exists, or it is a file rather
    // than a folder; throwCoreException ends doFinish in each case, so the cast below always gets
    // an IContainer.
    if (resource == null || !resource.exists() || !(resource instanceof IContainer)) {
      throwCoreException("Package \"" + containerName + "\" does not exist.");
    }
    final IContainer container = (IContainer) resource;
    // diagramName is a path relative to the package folder.
    final IFile file = container.getFile(new Path(diagramName));
    try {
      InputStream stream = openContentStream(commandHandlerName);
      // An existing file is overwritten; force=true lets both writes go ahead when the workspace
      // is out of sync with disk, and keepHistory=true on setContents keeps the old contents in
      // local history.
      if (file.exists()) {
        file.setContents(stream, true, true, monitor);
      } else {
        file.create(stream, true, monitor);
      }
      stream.close();
          
    } catch (IOException e) {
        e.printStackTrace();
    }
    // The first of the two units given to beginTask: the file is written.
    monitor.worked(1);
    monitor.setTaskName("Opening file for editing...");
    // Editors must be opened on the UI thread, but doFinish runs on the forked thread, so the
    // opening is posted with asyncExec; it may run after doFinish returns, and a failure there is
    // only printed, never shown in the dialog.
    getShell().getDisplay().asyncExec(new Runnable() {      
      public void run() {
        IWorkbenchPage page =
            PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
        try {
          IDE.openEditor(page, file, true);
        } catch (PartInitException e) {
            e.printStackTrace();
        }
      }
    });
    // The second unit: the editor opening has been scheduled.
    monitor.worked(1);
    } catch (Throwable t) {
      t.printStackTrace();
      // A CoreException is rethrown. Any other failure is wrapped in one, so both are reported in
      // the dialog.
      if (t instanceof CoreException) throw (CoreException)t; // will be reported in dialog
      // The status message is t.toString(), so a NullPointerException with no message shows as
      // java.lang.NullPointerException in the dialog.
      throw new CoreException(new Status(IStatus.ERROR, "PluginTest", IStatus.OK, t.toString(), t));
    }
  }
  
  /**
   * We will initialize file contents with a sample text.
   */

  private InputStream openContentStream(String className) {
    // The command handler name goes into the name attribute as given, and the components and
    // connections elements start empty.
    String contents =
        "" 
          + "<?xml version='1.0'?>\n"
          + "<root>\n"
          + "  <command_handler name=\"" + className + "\"/>\n"
          + "  <components/>\n"
          + "  <connections/>\n"
          + "</root>\n"
        ;
    // Encoded with the platform default charset.
    return new ByteArrayInputStream(contents.getBytes());
  }

  /**
   * Builds an ERROR status with code IStatus.OK and no attached exception; performFinish shows its
   * message in the dialog.
   */
  private void throwCoreException(String message) throws CoreException {
    IStatus status = new Status(IStatus.ERROR, "PluginTest",
                IStatus.OK, message, null);
    throw new CoreException(status);
  }

  /**
   * We will accept the selection in the workbench to see if
   * we can initialize from it.
   * @see IWorkbenchWizard#init(IWorkbench, IStructuredSelection)
   */
  public void init(IWorkbench workbench, IStructuredSelection selection) {
    // Only the selection is kept, and the workbench argument is dropped; addPages and doFinish
    // both read the selection later.
    this.selection = selection;
  }
}
