/*
 * Finds or creates a launch configuration of type "uei.UEILaunchConfigType" for a selected file or
 * project, or for the Java editor's class, and then launches it in the requested mode. The
 * selection path first reads the project's description comment into type, lowercased and "all"
 * when absent, and this choice decides whether a MIDlet subclass or a class with a main method is
 * looked for. Existing configurations are matched by project name or main type name. Several
 * matches open a selection dialog and one match is used directly. With none, a start class is
 * searched in the project's Java files and a new configuration is saved. The allfiles vector and
 * default_emulator_index are shared fields that getItems and getDefaultEmulator fill just before
 * other methods read them, so those calls must come first.
 */
package com.nokia.phone.tools.sdk.ide.eclipse.common.shortcut;

import com.nokia.phone.tools.sdk.ide.eclipse.common.UEIEmulatorInstall;
import com.nokia.phone.tools.sdk.ide.eclipse.common.UEIPlugin;
import com.nokia.phone.tools.sdk.ide.eclipse.common.utils.JRECreator;
import com.nokia.phone.tools.sdk.ide.eclipse.common.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.internal.resources.Folder;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.internal.core.LaunchConfiguration;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.IDebugModelPresentation;
import org.eclipse.debug.ui.ILaunchShortcut;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.internal.ui.JavaPlugin;
import org.eclipse.jdt.launching.IJavaLaunchConfigurationConstants;
import org.eclipse.jdt.launching.IVMInstall;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

/**
 * Implements ILaunchShortcut, so the debug framework enters through one of the two launch methods.
 * Dialog texts are loaded once, when the object is built.
 */
public class UEIShortcut implements ILaunchShortcut {

	/**
	 * Each launch call overwrites this, and the helpers read it instead of taking the mode as a
	 * parameter.
	 */
	private String mode = ILaunchManager.RUN_MODE;
	/**
	 * Holds the resources from the latest getItems scan. The class-search methods clear it before
	 * each scan so that only one project's files are in it.
	 */
	private Vector allfiles = new Vector();
	/**
	 * Empty until initializeVariables copies the plugin's UI properties into them in the
	 * constructor.
	 */
	private String shortCutNoMIDlet = "", shortCutSelectMIDlet = "", shortCutDialogTitle = "", shortCutDialogMessage = "", shortCutErrorTitle = "";
	/**
	 * Index into the array returned by JRECreator.getVMs. getDefaultEmulator changes it only when
	 * it finds a match, so it keeps its last value across launches.
	 */
	private int default_emulator_index = 0;

	/**
	 * Project kind taken from the project's description comment and lowercased. Later code tests
	 * it for "all" or for the substrings "midp" and "personal".
	 */
	String type = null;
	public UEIShortcut() {
		super();
		initializeVariables();
	}

	/**
	 * Each selected element is examined in turn. A project, whether selected directly or reached
	 * by adapting, is launched at once inside the loop. A file is only remembered, so the last
	 * selected file wins and is launched after the loop. A selection that is not structured does
	 * nothing.
	 */
	public void launch(ISelection selection, String mode) {
		this.mode = mode;
		if(selection instanceof IStructuredSelection) {
			IStructuredSelection structuredSelection = (IStructuredSelection)selection;
			Iterator iter = structuredSelection.iterator();
			IFile testedFile = null;
			while(iter.hasNext()) {
				Object selectedElement =  iter.next();
				if(selectedElement instanceof IFile) {
					testedFile = (IFile) selectedElement;
				}
				else if (selectedElement instanceof IAdaptable){
					IAdaptable element = (IAdaptable)selectedElement;
					// Elements such as Java model nodes are not resources themselves, and adapting
					// them to IResource yields the underlying file or project.
					IResource resource = element.getAdapter(IResource.class);
					if(resource instanceof IFile) {
						testedFile = (IFile)resource;
					} else if(resource instanceof IProject) {
						// If getDescription throws, type keeps whatever it held before, and a null
						// value then becomes "all".
						try {
							IProject project = (IProject)resource;
							IProjectDescription pDescription = project.getDescription();
							pDescription.getComment();
							type = pDescription.getComment();
						} catch (Exception e) {
						}
						if(type == null) {
							type = "all";
						}
						type = type.toLowerCase();
						launchWithProject((IProject)resource);
					}
				}
				else if (selectedElement instanceof IProject) {
					try {
						IProject project = (IProject)selectedElement;
						IProjectDescription pDescription = project.getDescription();
						pDescription.getComment();
						type = pDescription.getComment();
					} catch (Exception e) {
					}
					if(type == null) {
						type = "all";
					}
					type = type.toLowerCase();
					launchWithProject((IProject)selectedElement);
				}
			}
			// Projects in the selection were already launched inside the loop, so without a file
			// there is nothing left to do.
			if(testedFile == null) {
				return;
			}
			// The file's own project decides the type here. For example, a description comment
			// "MIDP-2.0" becomes "midp-2.0", which contains "midp".
			IProject project = testedFile.getProject();
			try {
				IProjectDescription pDescription = project.getDescription();
				pDescription.getComment();
				type = pDescription.getComment();
			} catch (Exception e) {
			}
			if(type == null) {
				type = "all";
			}
			type = type.toLowerCase();
			launchWithFileAndProject(project, testedFile);
		}
	}

	/**
	 * Matches existing configurations only by their ATTR_PROJECT_NAME attribute against this
	 * project's name.
	 */
	private void launchWithProject(IProject appProject) {
		List configList = getLaunchConfigurationsForProject(appProject.getName());
		ILaunchConfiguration configToLaunch = null;
		// When several match, the user picks one, and cancelling the dialog leaves the
		// configuration null.
		if (configList.size() > 1 )  { // more than one launch configurations found
			configToLaunch = showAvailableConfigurations(configList, mode);
		} else if (configList.size() == 1 ) { // one launch configuration found
			configToLaunch = (ILaunchConfiguration)configList.get(0);
		} else if (configList.size() == 0 || configList == null) {  // no launch configurations found
			String className = null;
			// "all", or any type containing "midp", looks for a MIDlet subclass. Every other type
			// looks for a class with a main method.
			if (type.equals("all") || type.indexOf("midp") != -1) {
				className = getClassToStart(appProject, null);
			} else {
				className = getClassToStartforPersonalProfile(appProject, null);
			}
			if (className == null) {
				showDialog(shortCutNoMIDlet);
			} else {
				// This call must come before createConfiguration, which reads
				// default_emulator_index to pick the emulator.
				getDefaultEmulator(appProject);
				configToLaunch = createConfiguration(className, appProject.getName());
			}
		}
		// Exceptions from the launch are swallowed, so a failed launch gives the user no feedback.
		try {
			DebugUITools.launch(configToLaunch, mode);
		}catch(Exception e) {
		}
	}

	private void launchWithFileAndProject(IProject appProject, IFile file) {
		// First candidates are the configurations whose main type name matches the file's base
		// name.
		List configList = getLaunchConfigsForFile(new ArrayList(),file);
		ILaunchConfiguration configToLaunch = null;

		//personal profile start
		if("jar".equals(file.getFileExtension()) && type.indexOf("personal") != -1) {
			// A .jar file in a project whose type contains "personal" is matched by its full OS
			// path, and a new configuration stores that path as its main type name.
			String name = "JAR project";
			if(appProject != null) {
				name = appProject.getName();
			}
			configList = getLaunchConfigsForFile(file.getRawLocation().toOSString());
			if (configList.size() > 1) { // more than one launch configurations found
				configToLaunch = showAvailableConfigurations(configList, mode);
			} else if (configList.size() == 1) { // one launch configuration found
				configToLaunch = (ILaunchConfiguration)configList.get(0);
			} else if (configList == null || configList.size() <1) { // no launch configurations found
				getDefaultEmulator(appProject);
				configToLaunch = createConfiguration(file.getRawLocation().toOSString(), name);
			}
		}
		//personal profile end

		else if("jad".equals(file.getFileExtension()) && type.indexOf("midp") != -1) {
			// Same as the JAR branch, but for a .jad file in a project whose type contains "midp".
			// Matching is again by the file's full OS path.
			String name = "JAD project";
			if(appProject != null) {
				name = appProject.getName();
			}
			configList = getLaunchConfigsForFile(file.getRawLocation().toOSString());
			if (configList.size() > 1) { // more than one launch configurations found
				configToLaunch = showAvailableConfigurations(configList, mode);
			} else if (configList.size() == 1) { // one launch configuration found
				configToLaunch = (ILaunchConfiguration)configList.get(0);
			} else if (configList == null || configList.size() <1) { // no launch configurations found
				getDefaultEmulator(appProject);
				configToLaunch = createConfiguration(file.getRawLocation().toOSString(), name);
			}
		} else if(configList != null && configList.size() > 1) {
			// Several base-name matches are narrowed to this project's configurations. For
			// example, configurations for com.a.Hello in project A and com.b.Hello in project B
			// both match Hello.java, and launching from A keeps only the first.
			configList = getLaunchConfigurationsForProject(configList, appProject.getName());
			if (configList.size() > 1) { // more than one launch configurations found
				configToLaunch = showAvailableConfigurations(configList, mode);
			} else if (configList == null || configList.size() < 1) { // no launch configurations found
				// The file name is passed as testedClass, so in the MIDlet search only a MIDlet
				// inside a file with exactly that name, such as "Hello.java", is returned. The
				// main-method search does not use it.
				String className = null;
				if (type.equals("all") || type.indexOf("midp") != -1) {
					className = getClassToStart(appProject, file.getName());
				} else {
					className = getClassToStartforPersonalProfile(appProject, file.getName());
				}

				if (className == null) {
					showDialog(shortCutNoMIDlet);
					// Returning here skips the launch call entirely.
					return;
				}
				getDefaultEmulator(appProject);
				configToLaunch = createConfiguration(className, appProject.getName());
			} else if (configList.size() == 1) {
				configToLaunch = (ILaunchConfiguration)configList.get(0);
			}
		} else if (configList == null || configList.size() < 1) { // no launch configurations found
			// Also reached when the base-name lookup returned null, which happens for a file name
			// without a dot.
			String className = null;
			if(type.equals("all") || type.indexOf("midp") != -1) {
				className = getClassToStart(appProject, file.getName());
			}else {
				className = getClassToStartforPersonalProfile(appProject, file.getName());
			}
			if (className == null) {
				showDialog(shortCutNoMIDlet);
				return;
			}
			getDefaultEmulator(appProject);
			configToLaunch = createConfiguration(className, appProject.getName());
		} else if (configList.size() == 1) {
			configToLaunch = (ILaunchConfiguration)configList.get(0);
		}
		try {
			DebugUITools.launch(configToLaunch, mode);
		} catch (Exception e) {
		}
	}

	/**
	 * Takes the working copy behind the editor's input. The launch proceeds if the primary type's
	 * superclass name contains "MIDlet" or if the unit contains a main method.
	 */
	public void launch(IEditorPart editor, String mode) {
		this.mode = mode;
		try {
			boolean midlet = false;
			IEditorInput input = editor.getEditorInput();
			ICompilationUnit module = JavaPlugin.getDefault().getWorkingCopyManager().getWorkingCopy(input);
			IType midletType = module.findPrimaryType();
			String superClass = midletType.getSuperclassName();
			if (superClass != null) {
				if (superClass.indexOf("MIDlet") != -1) {
					midlet = true;
				}
			}
			if (!midlet) {
				try {
					// Every character offset of the unit is probed. getElementAt returns the
					// innermost element at that offset, so any offset inside a main method finds
					// it, and the work grows with the source length.
					int noOfElements = module.getSourceRange().getLength();
					for (int i = 0; i < noOfElements; i++) {
						IJavaElement element = module.getElementAt(i);
						if (element != null) {
							int type = element.getElementType();
							if (type == IJavaElement.METHOD) {
								IMethod method = (IMethod)element;
								if (method.isMainMethod()) {
									midlet = true;
								}
							}
						}
					}
					// With neither a MIDlet superclass nor a main method, a message is shown and
					// nothing is launched.
					if (!midlet) {
						showDialog(shortCutSelectMIDlet);
						return;
					}
				}catch (Exception ee) {
				}
			}
			// Existing configurations are matched by the fully qualified name, for example
			// "com.demo.Hello".
			List configList = getLaunchConfigsForFile(midletType.getFullyQualifiedName());
			ILaunchConfiguration configToLaunch = null;
			if (configList.size() > 1) { // more than one launch configurations found
				IJavaProject appProject = module.getJavaProject();
				if (appProject != null) {
					// With several matches, the dialog then lists every configuration of this
					// project, not only those for this type.
					configList = getLaunchConfigurationsForProject(appProject.getProject().getName());
				}
				configToLaunch = showAvailableConfigurations(configList, mode);
			} else if (configList.size() == 1) { // one launch configuration found
				configToLaunch = (ILaunchConfiguration)configList.get(0);
			} else if (configList.size() == 0 || configList == null) { // no launch configurations found
				// A new configuration is named from the Java project's element name plus a
				// counter.
				String appName = module.getJavaProject().getElementName();
				getDefaultEmulator(module.getJavaProject().getProject());
				configToLaunch = createConfiguration(midletType.getFullyQualifiedName(), appName);
			}
			try {
				DebugUITools.launch(configToLaunch, mode);
			} catch (Exception e) {
			}
		}catch(Exception exe) {
		}
	}

	/**
	 * Returns the user's choice. It returns null when there is no active workbench window or when
	 * the dialog is not closed with OK.
	 */
	private ILaunchConfiguration showAvailableConfigurations(List configs,
			String mode) {
		IDebugModelPresentation labelProvider = DebugUITools.newDebugModelPresentation();
		ElementListSelectionDialog dialog = null;
		IWorkbenchWindow window = UEIPlugin.getDefault().getWorkbench().getActiveWorkbenchWindow();
		if (window != null) {
			Shell shell = window.getShell();
			dialog = new ElementListSelectionDialog(shell, labelProvider);
			dialog.setElements(configs.toArray());
			dialog.setTitle(shortCutDialogTitle);
			dialog.setMessage(shortCutDialogMessage);
			// With single selection, getFirstResult is the one chosen configuration.
			dialog.setMultipleSelection(false);
			int result = dialog.open();
			labelProvider.dispose();
			if (result == ElementListSelectionDialog.OK) {
				return (ILaunchConfiguration) dialog.getFirstResult();
			}
		}
		return null;
	}

	/**
	 * Filters every configuration of the UEI type by ATTR_PROJECT_NAME. A configuration without
	 * the attribute compares as "" and never matches a real project name.
	 */
	private List getLaunchConfigurationsForProject(String appName) {
		ILaunchManager lm = DebugPlugin.getDefault().getLaunchManager();
		ILaunchConfigurationType UEIConfigType = lm.getLaunchConfigurationType("uei.UEILaunchConfigType");
		List configList = Collections.EMPTY_LIST;
		try {
			ILaunchConfiguration[] configs = lm.getLaunchConfigurations(UEIConfigType);
			// The list is assigned before the loop, so an exception in the middle returns the
			// matches found so far. A failure before this line returns the immutable empty list.
			configList = new ArrayList(configs.length);
			for(int i = 0; i < configs.length; i++) {
				ILaunchConfiguration config = configs[i];
				String fileName = config.getAttribute(IJavaLaunchConfigurationConstants.ATTR_PROJECT_NAME,"");// no I18N
				if(fileName.equals(appName)) {
					configList.add(config);
				}
			}
		}catch(Exception exp) {
		}
		return configList;
	}

	/**
	 * Takes a list of launch configurations and a project name as input.
	 * Returns the launch configurations from the list that belong to that project.
	 */
	private List getLaunchConfigurationsForProject(List list, String name) {
		ILaunchManager lm = DebugPlugin.getDefault().getLaunchManager();
		lm.getLaunchConfigurationType("uei.UEILaunchConfigType");
		List configList = Collections.EMPTY_LIST;
		try {
			// Elements are cast to LaunchConfiguration. If a cast fails, the catch leaves the
			// empty list as the result.
			LaunchConfiguration[] configs = new LaunchConfiguration[list.size()];
			for(int j = 0; j < list.size(); j++) {
				configs[j] = (LaunchConfiguration)list.get(j);
			}
			configList = new ArrayList(configs.length);
			for(int i = 0; i < configs.length; i++) {
				ILaunchConfiguration config = configs[i];
				String fileName = config.getAttribute(IJavaLaunchConfigurationConstants.ATTR_PROJECT_NAME,""); // no I18N
				if(fileName.equals(name)) {
					configList.add(config);
				}
			}
		}catch(Exception exp) {
		}
		return configList;
	}

	/**
	 * Collects the UEI configurations whose main type name is the file's base name, either alone
	 * or as the last segment of a qualified name.
	 */
	private List getLaunchConfigsForFile(List configList, IFile file) {
		ILaunchConfiguration []  configs= null;
		ILaunchManager lm = DebugPlugin.getDefault().getLaunchManager();
		ILaunchConfigurationType UEIConfigType = lm.getLaunchConfigurationType("uei.UEILaunchConfigType");
		List matchedConfigList = Collections.EMPTY_LIST;
		try {
			configs = lm.getLaunchConfigurations(UEIConfigType);
			List fileList = new ArrayList(configs.length);
			String filename = file.getName();
			// The base name is the text before the first dot: "Hello.java" gives "Hello" and
			// "a.b.java" gives "a". A name without a dot makes substring throw, and the outer
			// catch returns null.
			String appName = filename.substring(0, filename.indexOf("."));
			try {
				for (int i=0; i<configs.length; i++) {
					ILaunchConfiguration config = configs[i];
					String fileName = config.getAttribute(IJavaLaunchConfigurationConstants.ATTR_MAIN_TYPE_NAME, ""); // no I18N
					// The main type must be the base name itself or end with "." and the base
					// name, so "com.x.Hello" matches "Hello" and "SayHello" does not.
					if (fileName.equals(appName) || fileName.endsWith("." + appName)){
						fileList.add(config);
					}
				}
			} catch (Exception exe) {
			}
			// Returned even if the inner loop stopped early on an exception, so the list may be
			// partial.
			matchedConfigList = fileList;
			return matchedConfigList;
		} catch (Exception exe) {
			return null;
		}
	}

	/**
	 * Requires an exact match of the stored main type name, whether that is a qualified class name
	 * or a full OS path. Null is returned only when something outside the inner loop throws.
	 */
	private List getLaunchConfigsForFile(String filename) {
		try {
			List configList = new ArrayList();
			ILaunchManager lm = DebugPlugin.getDefault().getLaunchManager();
			ILaunchConfigurationType UEIConfigType = lm.getLaunchConfigurationType("uei.UEILaunchConfigType");
			ILaunchConfiguration []  configs= null;
			configs = lm.getLaunchConfigurations(UEIConfigType);
			List fileList = new ArrayList(configs.length);
			try {

				for (int i = 0; i < configs.length; i++) {
					ILaunchConfiguration config = configs[i];
					String fileName = config.getAttribute(IJavaLaunchConfigurationConstants.ATTR_MAIN_TYPE_NAME,""); // no I18N
					if (fileName.equals(filename)){
						fileList.add(config);
					}
				}
			} catch (Exception exe) {
			}
			configList = fileList;
			return configList;
		}catch(Exception exe) {
		}
		return null;
	}

	/**
	 * filename becomes the main type name, which is either a class name or a file path, and
	 * appName becomes the project name.
	 */
	private ILaunchConfiguration createConfiguration(String filename, String appName) {
		ILaunchConfiguration config = null;
		try {
			ILaunchManager lm = DebugPlugin.getDefault().getLaunchManager();
			ILaunchConfigurationType UEIConfigType = lm.getLaunchConfigurationType("uei.UEILaunchConfigType");
			// The name is the project name plus the current count of UEI configurations, e.g.
			// "Demo3" when three exist, raised until the name is not taken.
			int count = lm.getLaunchConfigurations(UEIConfigType).length;
			while (lm.isExistingLaunchConfigurationName(appName + count)) {
				count++;
			}
			ILaunchConfigurationWorkingCopy wc = UEIConfigType.newInstance(null, appName + count);
			wc.setAttribute(IJavaLaunchConfigurationConstants.ATTR_MAIN_TYPE_NAME, filename);
			wc.setAttribute(IJavaLaunchConfigurationConstants.ATTR_PROJECT_NAME,appName);
			wc.setAttribute("trace_commands","none");// no I18N
			// The chosen emulator is stored both as this index and, below, by name under
			// "useemulator".
			wc.setAttribute("jre_index", default_emulator_index);// no I18N

			//Setting default Emulator
			JRECreator jreObj = new JRECreator() ;
			IVMInstall[] emulators = jreObj.getVMs();
			// The array element is cast to UEIEmulatorInstall. A multiple-device install stores
			// its first device name.
			if(emulators.length > 0 && emulators != null) {
				if(((UEIEmulatorInstall)emulators[default_emulator_index]).isMultipleDevice()) {
					wc.setAttribute("useemulator", ((UEIEmulatorInstall)emulators[default_emulator_index]).getNames()[0]); // no I18N
				} else {
					wc.setAttribute("useemulator", emulators[default_emulator_index].getName());// no I18N
				}
			}

			// doSave persists the working copy and returns the saved configuration. Any failure
			// along the way leaves config null.
			config = wc.doSave();
		} catch (Exception exe) {
		}
		return config;
	}

	/**
	 * Shows msg under the error title with an ERROR status. When no workbench window is active,
	 * nothing is shown.
	 */
	private void showDialog(String msg) {
		Shell shell = null;
		IWorkbenchWindow window = UEIPlugin.getDefault().getWorkbench().getActiveWorkbenchWindow();
		if (window != null) {
			shell = window.getShell();
			Status stat = new Status(Status.ERROR, "com.nokia.phone.tools.sdk.ide.eclipse.common.UEIPlugin", 0, "", null);
			ErrorDialog.openError(shell, shortCutErrorTitle, msg, stat);
		}
	}

	/**
	 * The whole-project scan is repeated for each top-level folder. A project with no folder among
	 * its direct members is never scanned and yields null.
	 */
	private String getClassToStart(IProject project, String testedClass) {
		try {
			IResource[] members = project.members();
			IJavaProject jProject = JavaCore.create(project);
			jProject.getOutputLocation();
			for (int index = 0; index < members.length; index++) {

				if(members[index].getType() == IResource.FOLDER) {
					Folder stFolder = (Folder)members[index];
					stFolder.countResources(IResource.FOLDER,false);
					// getItems appends to allfiles, so the list is cleared first and holds only
					// this project's files.
					allfiles.clear();
					// Starting from the project resource, getItems collects every file recursively
					// into allfiles.
					getItems(jProject.getResource());
					for(int i =0 ; i < allfiles.size(); i++) {
						IResource allfile = (IResource)allfiles.get(i);
						if(allfile != null) {
							ICompilationUnit compilationUnit = null;
							// getFileExtension is null for a file without an extension, and
							// such a file is skipped.
							if(allfile.getFileExtension() == null || !allfile.getFileExtension().endsWith("java")) {
							}
							else {
								if(allfile instanceof IFile) {
									compilationUnit = JavaCore.createCompilationUnitFrom((IFile)allfile);
								}
								else {
									continue;
								}
								if(compilationUnit != null) {
									IType type = compilationUnit.findPrimaryType();
									String superClassType = type == null ? null : type.getSuperclassName();
									if(superClassType == null) {
										superClassType = "";
									}
									// Only a superclass written as "MIDlet" or its fully qualified
									// name counts here. The editor path accepts any superclass
									// name containing "MIDlet".
									if (superClassType.equals("MIDlet") || superClassType.equals("javax.microedition.midlet.MIDlet")){
										// With no testedClass, the first MIDlet in scan order is
										// returned. Otherwise only the file whose name equals
										// testedClass counts.
										if (testedClass == null) {
											return compilationUnit.findPrimaryType().getFullyQualifiedName();
										}
										if (allfile.getName().equals(testedClass)) {
											return compilationUnit.findPrimaryType().getFullyQualifiedName();
										}
									}
								}
							}
						}
					}
				}
			}
		}catch(Exception exe) {
		}
		return null;
	}

	/**
	 * Recursively appends files to allfiles: projects and folders are descended, and other
	 * resource types are ignored. An exception stops the walk silently and leaves a partial list.
	 */
	private void getItems(IResource selectedPrj) {
		try {
			if(selectedPrj.getType() == IResource.PROJECT) {

				IResource[] resources = ((IProject)selectedPrj).members();
				for(int i = 0; i < resources.length; i++) {

					if(resources[i].getType() == IResource.FOLDER) {
						getItems(resources[i]);
					}
					else if(resources[i].getType() == IResource.FILE) {
						allfiles.add(resources[i]);
					}
				}
			}
			else if(selectedPrj.getType() == IResource.FILE) {
				allfiles.add(selectedPrj);
			}
			else if(selectedPrj.getType() == IResource.FOLDER) {
				IResource resources[] = ((IFolder)selectedPrj).members();
				for(int i = 0; i < resources.length; i++) {

					if(resources[i].getType() == IResource.FOLDER) {
						getItems(resources[i]);
					}
					else if(resources[i].getType() == IResource.FILE) {
						allfiles.add(resources[i]);
					}
				}
			}
		}
		catch(Exception exp) {
		}
	}

	/**
	 * Must run before any dialog is shown, since the dialogs use these texts.
	 */
	private void initializeVariables() {
		shortCutNoMIDlet = UEIPlugin.getDefault().getUIProperty("shortCutNoMIDlet");
		shortCutSelectMIDlet = UEIPlugin.getDefault().getUIProperty("shortCutSelectMIDlet");
		shortCutDialogTitle = UEIPlugin.getDefault().getUIProperty("shortCutDialogTitle");
		shortCutDialogMessage = UEIPlugin.getDefault().getUIProperty("shortCutDialogMessage");
		shortCutErrorTitle = UEIPlugin.getDefault().getUIProperty("shortCutErrorTitle");
	}

	/**
	 * Finds out the default emulator of the project and set that in default_emulator index.
	 * @param project
	 */
	private void getDefaultEmulator(IProject project) {
		// For each container classpath entry, every emulator whose name occurs in the entry's path
		// sets the index, and later matches overwrite earlier ones. For example, emulators
		// ["Phone", "PhoneX"] and a container path ending in "PhoneX" match both, so the index
		// becomes 1. With no match the previous index stays.
		try {
			IJavaProject jProject = JavaCore.create(project);
			IClasspathEntry[] entry = jProject.getRawClasspath();
			JRECreator jreCreatorObj= new JRECreator();
			IVMInstall[] emulatorArr = jreCreatorObj.getVMs();
			for(int i = 0; i < entry.length; i++) {
				if(entry[i].getEntryKind() == IClasspathEntry.CPE_CONTAINER) {
					for(int j = 0; j < emulatorArr.length; j++) {
						String strTemp = entry[i].getPath().toOSString();
						if(strTemp.indexOf(emulatorArr[j].getName()) != -1) {
							default_emulator_index = j;
						}
					}
				}
			}
		}catch(Exception exp) {
		}
	}

	/**
	 * Uses the same scan as getClassToStart, but returns the primary type of the first Java file
	 * in scan order that contains a main method. testedClass is not consulted.
	 */
	private String getClassToStartforPersonalProfile(IProject project, String testedClass) {
		new StringUtil();
		try {
			IResource[] members = project.members();
			IJavaProject jProject = JavaCore.create(project);
			jProject.getOutputLocation();
			for (int index = 0; index < members.length; index++) {

				if(members[index].getType() == IResource.FOLDER) {
					Folder stFolder = (Folder)members[index];
					stFolder.countResources(IResource.FOLDER,false);
					allfiles.clear();
					getItems(jProject.getResource());
					for(int i =0 ; i < allfiles.size(); i++) {
						IResource allfile = (IResource)allfiles.get(i);
						if(allfile != null) {
							ICompilationUnit compilationUnit = null;
							if(allfile.getFileExtension() == null || !allfile.getFileExtension().endsWith("java")) {
							}
							else {
								if(allfile instanceof IFile) {
									compilationUnit = JavaCore.createCompilationUnitFrom((IFile)allfile);
								}
								else {
									continue;
								}
								if(compilationUnit != null) {
									try {
										// Probes every offset of the unit, as the editor path
										// does, so a main method anywhere in the file is found.
										int noOfElements = compilationUnit.getSourceRange().getLength();
										for (int j = 0; j < noOfElements; j++) {
											IJavaElement element = compilationUnit.getElementAt(j);
											if (element != null) {
												int type = element.getElementType();
												if (type == IJavaElement.METHOD) {
													IMethod method = (IMethod)element;
													if (method.isMainMethod()) {
														return compilationUnit.findPrimaryType().getFullyQualifiedName();
													}
												}
											}
										}
									} catch (Exception ee) {
									}

								}
							}
						}
					}
				}
			}
		}catch(Exception exe) {
		}
		return null;
	}
}
