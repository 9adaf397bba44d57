/*
 * Offers the emulator VMs reported by JRECreator as a pulldown menu and launches the class of the
 * last selected file in the VM the user picks. selectionChanged keeps the latest IFile, getMenu
 * adds one push item per VM name, and widgetSelected maps the clicked item's text back to an index
 * and calls startEmulator. startEmulator builds the classpath from the project's bin folder and
 * the boot classpath from the VM, derives the class name from the file path and runs it through
 * the VM's runner. Clicking the button itself only opens JRECreator's file selection; jrec is
 * created lazily by run or getMenu.
 */
package com.nokia.phone.tools.sdk.ide.eclipse.common.actions;

import com.nokia.phone.tools.sdk.ide.eclipse.common.UEIEmulatorInstall;
import com.nokia.phone.tools.sdk.ide.eclipse.common.utils.JRECreator;

import java.util.Iterator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.debug.core.Launch;
import org.eclipse.jdt.launching.IVMInstall;
import org.eclipse.jdt.launching.IVMRunner;
import org.eclipse.jdt.launching.LibraryLocation;
import org.eclipse.jdt.launching.VMRunnerConfiguration;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.IWorkbenchWindowPulldownDelegate;

public class UEIAction implements IWorkbenchWindowActionDelegate,
		IWorkbenchWindowPulldownDelegate, SelectionListener {

	private JRECreator jrec;

	private String classToLaunch;

	public IFile ifile = null;

	private IWorkbenchWindow window;

	/**
	 * Index into jrec.getVMs() of the VM to launch; widgetSelected sets it just before calling
	 * startEmulator, so it relies on the VM array keeping the same order between the two calls.
	 */
	private int the_ueivm_start = 0;

	public UEIAction() {

	}

	/*
	 * @see IWorkbenchWindowActionDelegate#dispose()
	 */
	public void dispose() {
	}

	/*
	 * @see IWorkbenchWindowActionDelegate#init(IWorkbenchWindow)
	 */
	public void init(IWorkbenchWindow window) {
		this.window = window;
	}

	/*
	 * @see IActionDelegate#run(IAction)
	 */
	public void run(IAction action) {
		if (jrec == null) {
			jrec = new JRECreator();
		}
		jrec.openFileSelection(window);
	}

	/**
	 * Start the UEI emualtor
	 */
	private void startEmulator() {
	   
		IProgressMonitor pm = null;
		if (pm == null) {
			// A NullProgressMonitor is used, so the launch reports no progress anywhere.
			pm = new NullProgressMonitor();
		}
		IVMInstall[] ums = jrec.getVMs();
		if (ums == null) {
			return;
		}
		IVMInstall umi = null;
		umi = ums[the_ueivm_start];

		IVMRunner runner = umi.getVMRunner("run");
		if (runner == null) {
			return;
		}
		// The classpath is the project location plus a backslash and "bin"; with no file selected
		// it is a single empty entry.
		String bpth = "";
		if (ifile != null) {
			IProject proj = ifile.getProject();
			IPath projLoc = proj.getLocation();
			bpth = projLoc.toString() + "\\bin";
		}

		String[] cp = new String[] { bpth };

		String[] bootpaths = null;
		// The cast requires the chosen VM to be a UEIEmulatorInstall; its own bootpaths, when set,
		// take precedence over the VM's library locations.
		bootpaths = ((UEIEmulatorInstall) umi).bootpaths;
		if (bootpaths == null) {
			LibraryLocation[] loc = umi.getLibraryLocations();
			if (loc != null) {
				bootpaths = new String[loc.length];
				for (int i = 0; i < loc.length; i++) {
					IPath pathz = loc[i].getSystemLibraryPath();
					bootpaths[i] = pathz.toString();
				}
			} else {
				System.out.print("\nloc == null");
			}
		} else {
			System.out.print("\nboot " + bootpaths.length);
		}
		// If no file has been selected, classToLaunch keeps whatever value an earlier launch left
		// in it.
		updateClassToLaunch();
		try {

			Launch llunc = new Launch(null, "run", null);

			VMRunnerConfiguration config = new VMRunnerConfiguration(
					classToLaunch, cp);

			if (bootpaths != null) {
				config.setBootClassPath(bootpaths);
			}
			// Any exception from building or running the launch is swallowed, so a failed start
			// gives no feedback.
			runner.run(config, llunc, pm);

		} catch (Exception e) {
		}
	}

	/*
	 * @see IActionDelegate#selectionChanged(IAction, ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		
		if (selection instanceof IStructuredSelection) {
			IStructuredSelection structuredSelection = (IStructuredSelection) selection;
			// Every element is checked, so the last file in the selection wins; a selection with
			// no files leaves the earlier ifile in place.
			for (Iterator i = structuredSelection.iterator(); i.hasNext();) {
				Object element = i.next();
				if (element instanceof IFile) {
					ifile = (IFile) element;
				} else if (element instanceof IAdaptable) {
					IResource resource = (IResource) ((IAdaptable) element)
							.getAdapter(resourceClass());
					if (resource instanceof IFile) {
						ifile = (IFile) resource;
					}
				}
			}
		}
		
	}

	static Class resourceClass;

	/**
	 * Caches the IResource class after the first lookup; a failed lookup is rethrown as
	 * NoClassDefFoundError.
	 */
	static Class resourceClass() {
		if (resourceClass != null)
			return resourceClass;

		try {
			resourceClass = Class.forName("org.eclipse.core.resources.IResource");
		} catch (java.lang.ClassNotFoundException e) {
			throw new java.lang.NoClassDefFoundError(e.getMessage());
		}

		return resourceClass;
	}

	private void updateClassToLaunch() {
		if (ifile != null) {
			IPath theFilePathInProject = ifile.getProjectRelativePath();
			classToLaunch = rebuildString(theFilePathInProject.toString());
		}
	}

	/**
	 * Example: "src/com/foo/Main.java" is cut at the first '.' to "src/com/foo/Main", loses its
	 * first segment to give "com/foo/Main", and then becomes "com.foo.Main".
	 */
	private String rebuildString(String abpath) {
		String bpath = abpath;
		int posExt = bpath.indexOf('.');
		if (posExt != -1) {
			bpath = bpath.substring(0, posExt);
		}
		int posStart = bpath.indexOf('/');
		if (posStart != -1) {
			bpath = bpath.substring(posStart + 1, bpath.length());
		}
		posStart = bpath.indexOf('/');
		while (posStart != -1) {
			bpath = bpath.substring(0, posStart)
					+ "."
					+ bpath.substring(posStart + 1,
							bpath.length());
			posStart = bpath.indexOf('/');
		}
		return bpath;
	}

	public Menu getMenu(Control control) {
		Menu theSelect = null;
		try {
			// An existing menu on the control is reused, so items added on earlier openings are
			// kept.
			theSelect = control.getMenu();
		} catch (Exception e) {
		}
		if (theSelect == null) {
			theSelect = new Menu(control);
			control.setMenu(theSelect);
		}
		if (jrec == null) {
			jrec = new JRECreator();
		}
		IVMInstall ums[] = jrec.getVMs();
		// Items are matched by their text, so opening the pulldown again adds only VMs not yet
		// listed.
		MenuItem menuItems[] = theSelect.getItems();
		for (int i = 0; i < ums.length; i++) {
			boolean present = false;
			for (int j = 0; j < menuItems.length; j++) {
				if (menuItems[j].getText().equals(ums[i].getName())) {
					present = true;
					break;
				}
			}
			if (!present) {
				MenuItem MI = new MenuItem(theSelect, SWT.PUSH);
				MI.setText(ums[i].getName());
				MI.setData(ums[i].getName());
				MI.addSelectionListener(this);
			}
		}

		return theSelect;
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}


	public void widgetSelected(SelectionEvent e) {
		Object e_src = e.getSource();
		if (e_src instanceof MenuItem) {
			MenuItem itm = (MenuItem) e_src;
			String n = itm.getText();
			// The first VM whose name equals the item's text is launched; if none matches, nothing
			// happens.
			IVMInstall ums[] = jrec.getVMs();
			for (int i = 0; i < ums.length; i++) {
				if (ums[i].getName().equals(n)) {
					the_ueivm_start = i;
					startEmulator();
					break;

				}
			}
		}
	}

}
