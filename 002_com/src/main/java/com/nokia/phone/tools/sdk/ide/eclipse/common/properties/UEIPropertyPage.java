/*
 * Lists the emulator VM installs in a read-only combo and writes the chosen one into the project's
 * raw classpath as a JRE container entry. createContents reads the UI texts, fills the combo
 * through updateCombo, then selectCurrentJRE matches the project's existing container entry
 * against the items. The remove and browse buttons change the VM set through JRECreator and
 * rebuild the combo with updateData. performOk and performApply both call setJREToProject, which
 * replaces or appends the container entry, saves the project and records selected_index.
 */
package com.nokia.phone.tools.sdk.ide.eclipse.common.properties;

import com.nokia.phone.tools.sdk.ide.eclipse.common.UEIEmulatorInstall;
import com.nokia.phone.tools.sdk.ide.eclipse.common.UEIEmulatorInstallType;
import com.nokia.phone.tools.sdk.ide.eclipse.common.UEIEmulatorProperties;
import com.nokia.phone.tools.sdk.ide.eclipse.common.UEIPlugin;
import com.nokia.phone.tools.sdk.ide.eclipse.common.utils.JRECreator;

import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.launching.IVMInstall;
import org.eclipse.jdt.launching.IVMInstallType;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IWorkbenchPropertyPage;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * <p>
 * An implementation of a property page.
 */
public class UEIPropertyPage extends PropertyPage implements
		IWorkbenchPropertyPage {
	/**
	 * Created lazily: each method that uses it first checks for null, so none relies on
	 * createContents having run first.
	 */
	private JRECreator creator = null;
	private Composite composite = null;
	private GridData gridData = new GridData();
	private Combo sdkCombo = null;
	private Button browse = null;
	private Button remove = null;
	private Button set = null;
	private String listLabel = "";
	private String defaultEmptyEmulators = "";
	private String browseText = "";
	private String propertyRemoveButton = "";
	private String propertySetButton = "";
	/**
	 * Combo index that updateData reselects; updateCombo resets it to 0, while selectCurrentJRE
	 * and setJREToProject store a real selection.
	 */
	private int selected_index = 0;
	String name = "";
	String devicename = "";

	/**
	 * @see org.eclipse.jface.preference.PreferencePage#createContents(Composite)
	 */
	protected Control createContents(Composite parent) {
		// Must run before any widget is built, because the label, placeholder item and button
		// texts are read from these fields.
		initVariables();
		composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		composite.setLayout(layout);

		// Label
		(new Label(composite, SWT.NONE)).setText(listLabel);
		// Combo List of SDKs
		sdkCombo = new Combo(composite, SWT.READ_ONLY);
		// Updating combo.
		if (creator == null) {
			creator = new JRECreator();
		}
		if (creator.getVMs() == null) {
			sdkCombo.add(defaultEmptyEmulators);
		} else {
			updateCombo();
		}
		// Runs after the combo is filled because it matches classpath text against item text;
		// updateCombo has just reset selected_index to 0.
		selectCurrentJRE();
		Composite composite1 = new Composite(composite, SWT.NONE);
		RowLayout layout1 = new RowLayout();
		layout1.wrap = false;
		layout1.pack = false;
		layout1.justify = true;
		layout1.type = SWT.HORIZONTAL;
		layout1.marginLeft = 0;
		layout1.marginTop = 5;
		layout1.marginRight = 5;
		layout1.marginBottom = 5;
		layout1.spacing = 5;
		composite1.setLayout(layout1);
		remove = new Button(composite1, SWT.PUSH);
		remove.setText(propertyRemoveButton);
		remove.setLayoutData(new RowData(75, 25));
		remove.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event event) {
				removeJRE();
			}
		});
		// Button for browsing profile
		browse = new Button(composite1, SWT.PUSH);
		browse.setText(browseText);
		browse.setLayoutData(new RowData(75, 25));
		// check SWT.Selection
		browse.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event event) {
				// Read before the file dialog opens; if nonzero, JRECreator.active is flipped once
				// the combo has been rebuilt.
				int toggle = UEIEmulatorProperties.toggle;
				if (creator == null) {
					creator = new JRECreator();
				}
				creator
						.openFileSelection(UEIPlugin.getDefault().getWorkbench()
								.getActiveWorkbenchWindow());
				updateData();
				if (toggle != 0) {
					JRECreator.active = !JRECreator.active;
				}
			}
		});
		composite.update();
		return composite;
	}

	/**
	 * Exceptions are swallowed so a failed rebuild leaves the page open. Because updateCombo
	 * resets selected_index to 0, the select call below always picks the first item.
	 */
	private void updateData() {
		try {
			if (creator == null) {
				creator = new JRECreator();
			}
			creator.getVMs();
			sdkCombo.removeAll();
			updateCombo();
			sdkCombo.select(selected_index);
			sdkCombo.pack();
			sdkCombo.redraw();
			sdkCombo.update();
			composite.redraw();
			composite.update();
		} catch (Exception ex) {

		}
	}

	/**
	 * delete current JRE.
	 */
	private void removeJRE() {
		try {
			if (creator == null) {
				creator = new JRECreator();
			}
			IVMInstall[] vms = creator.getVMs();
			// With no selection the index is -1, so getItem throws; the outer catch absorbs it and
			// updateData still runs below.
			String currentName = sdkCombo.getItem(sdkCombo.getSelectionIndex());
			for (int i = 0; i < vms.length; i++) {
				// Substring match: an item "Foo SDK" matches a VM named "Foo", and every VM whose
				// name occurs in the item text is disposed.
				if (currentName.indexOf(vms[i].getName()) != -1) {
					IVMInstallType v[] = JavaRuntime.getVMInstallTypes();
					for (int j = 0; j < v.length; j++) {
						IVMInstallType vtype = v[j];
						// A null slot ends the scan of install types for this VM.
						if (vtype == null) {
							break;
						}
						if (vtype instanceof UEIEmulatorInstallType) {
							try {
								((UEIEmulatorInstallType) vtype)
										.disposeVMInstall(vms[i].getId());
								// Listeners learn of the removal only after disposal succeeds; the
								// break means at most one emulator install type handles each VM,
								// and a failing dispose also ends the scan.
								JavaRuntime.fireVMRemoved(vms[i]);
								break;
							} catch (Exception e) {
								break;
							}
						}
					}
				}
			}
		} catch (Exception ex) {
		}
		updateData();
	}

	/**
	 * Setting current JRE for project.
	 * 
	 */
	private void setJREToProject() {
		// Getting IJavaProject
		IJavaProject proj = UEIPlugin.getDefault().getIJavaProject();
		// Getting Name
		if (sdkCombo.getSelectionIndex() == -1) {
			return;
		}
		String _name = sdkCombo.getItem(sdkCombo.getSelectionIndex());

		if (proj == null) {
			return;
		}

		try {
			// The item text becomes the last path segment, e.g. item "X" gives the JRE container
			// path, then the emulator type id, then "X".
			IClasspathEntry newEntry = JavaCore.newContainerEntry(new Path(
					JavaRuntime.JRE_CONTAINER + "/"
							+ "com.nokia.phone.tools.sdk.plugin.eclipse.UEIEmulatorType"
							+ "/" + _name));
			IClasspathEntry[] classpath = proj.getRawClasspath();
			classpath = createNewClasspath(classpath, newEntry);
			proj.setRawClasspath(classpath, null);
			// The force flag is true, so the project is saved with the new classpath right away.
			proj.save(null, true);
			if (sdkCombo.getItemCount() > 0) {
				selected_index = sdkCombo.getSelectionIndex();
			} else {
				selected_index = 0;
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Creates new classpath.
	 * 
	 * @param focusClasspath
	 *            the current raw classpath
	 * @param newEntry
	 *            the entry replacing the emulator container, or appended
	 * @return the new classpath
	 */
	private IClasspathEntry[] createNewClasspath(
			IClasspathEntry[] focusClasspath, IClasspathEntry newEntry) {
		int foundIndex = 0;
		boolean found = false;
		// The loop does not stop at a match, so when several entries contain the type id only the
		// last one is replaced.
		for (int i = 0; i < focusClasspath.length; i++) {
			if (focusClasspath[i].getPath().toOSString().indexOf(
					"com.nokia.phone.tools.sdk.plugin.eclipse.UEIEmulatorType") != -1) {
				foundIndex = i;
				found = true;
			}
		}
		// Example: three entries with a match at index 1 give three entries with index 1 replaced;
		// with no match they give four entries, the new one last.
		if (found) {
			IClasspathEntry[] newClasspath = new IClasspathEntry[focusClasspath.length];
			for (int i = 0; i < newClasspath.length; i++) {
				if (i == foundIndex) {
					newClasspath[i] = newEntry;
				} else {
					newClasspath[i] = focusClasspath[i];
				}
			}
			return newClasspath;
		} else {
			IClasspathEntry[] newClasspath = new IClasspathEntry[focusClasspath.length + 1];
			for (int i = 0; i < newClasspath.length; i++) {
				if (i < focusClasspath.length) {
					newClasspath[i] = focusClasspath[i];
				} else {
					newClasspath[i] = newEntry;
				}
			}
			return newClasspath;
		}
	}

	/**
	 * Initialize variables.
	 */
	private void initVariables() {
		listLabel = UEIPlugin.getDefault().getUIProperty("propertyListLabel");
		defaultEmptyEmulators = UEIPlugin.getDefault().getUIProperty(
				"emulatorEmptyDefault");
		browseText = UEIPlugin.getDefault().getUIProperty("propertyBrowseButton");
		propertyRemoveButton = UEIPlugin.getDefault().getUIProperty(
				"propertyRemoveButton");
		propertySetButton = UEIPlugin.getDefault().getUIProperty("propertySetButton");
	}

	/**
	 * @see org.eclipse.jface.preference.IPreferencePage#performOk()
	 */
	public boolean performOk() {
		// The classpath is written before the superclass finishes OK handling; performApply does
		// the same.
		setJREToProject();
		return super.performOk();
	}

	/**
	 * @see org.eclipse.jface.preference.PreferencePage#performApply()
	 */
	protected void performApply() {
		setJREToProject();
		super.performApply();
	}

	/**
	 * Select current JRE.
	 */
	private void selectCurrentJRE() {
		try {
			// An empty combo has nothing to select, so the project is not read at all.
			if (sdkCombo.getItemCount() == 0) {
				sdkCombo.select(0);
				selected_index = 0;
				return;
			}
			IJavaProject proj = UEIPlugin.getDefault().getIJavaProject();
			// A null project or a failing getRawClasspath throws here, and the catch leaves the
			// selection from updateCombo in place.
			IClasspathEntry[] classpath = proj.getRawClasspath();
			for (int i = 0; i < classpath.length; i++) {
				if (classpath[i].getPath().toOSString().indexOf(
						"com.nokia.phone.tools.sdk.plugin.eclipse.UEIEmulatorType") != -1) {
					for (int j = 0; j < sdkCombo.getItemCount(); j++) {
						// Items are matched as substrings of the entry path, and later matches
						// win, so items "A" then "AB" against a path ending in "AB" select "AB".
						if (classpath[i].getPath().toOSString().indexOf(
								sdkCombo.getItem(j)) != -1) {
							selected_index = j;
							sdkCombo.select(j);
						}
					}
				}
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Updating combo data.
	 */
	private void updateCombo() {
		try {
			// The project description comment picks the filter: null lists all VMs,
			// PROJECT_TYPE_MIDP keeps profiles containing "midp", and any other value keeps
			// profiles containing "personal".
			String _type = "midp";
			String projectType = "null";
			if (creator == null) {
				creator = new JRECreator();
			}
			IJavaProject javaProject = UEIPlugin.getDefault().getIJavaProject();
			projectType = javaProject.getProject().getDescription().getComment();
			if (projectType == null) {
				_type = "all";
			} else if (projectType.equals(UEIPlugin.PROJECT_TYPE_MIDP)) {
				_type = "midp";
			} else {
				_type = "personal";
			}
			IVMInstall[] vms = creator.getVMs();
			if (vms == null || vms.length == 0) {
				sdkCombo.add(defaultEmptyEmulators);
			} else {
				if (_type.equals("all")) {
					for (int i = 0; i < vms.length; i++) {
						// A VM that is not a UEIEmulatorInstall throws a ClassCastException here;
						// the catch leaves the combo holding only the items added before it.
						UEIEmulatorInstall vm = (UEIEmulatorInstall) vms[i];
						sdkCombo.add(vms[i].getName());
					}
				} else {
					for (int i = 0; i < vms.length; i++) {
						UEIEmulatorInstall vm = (UEIEmulatorInstall) vms[i];
						if (vm.getProfile().indexOf(_type) != -1) {
							sdkCombo.add(vms[i].getName());
						}
					}
				}
			}
		} catch (Exception ex) {

		}
		// Runs even after an exception, so each rebuild starts from the first item until a
		// selection is stored again.
		selected_index = 0;
	}
}
