/*
 * Builds the launch dialog's tabs for run and debug mode and fills in a default main type.
 * createTabs gives run mode a Java main tab and an EmulatorTab, and debug mode adds a CommonTab.
 * When the stored main type is blank or "None", setDefaults looks up the project named in the
 * configuration and asks getClassToStart for a type. getClassToStart has getItems collect the
 * project's files into the shared allfiles vector, then returns the first Java file whose primary
 * type extends MIDlet; that name is stored and saved. initializeFrom also activates each
 * EmulatorTab with a working copy of the configuration.
 */
package com.nokia.phone.tools.sdk.ide.eclipse.common.properties;

import com.nokia.phone.tools.sdk.ide.eclipse.common.UEIPlugin;
import com.nokia.phone.tools.sdk.ide.eclipse.common.properties.tabs.EmulatorTab;
import com.nokia.phone.tools.sdk.ide.eclipse.common.utils.StringUtil;

import java.util.Vector;

import org.eclipse.core.internal.resources.Folder;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTabGroup;
import org.eclipse.debug.ui.CommonTab;
import org.eclipse.debug.ui.ILaunchConfigurationDialog;
import org.eclipse.debug.ui.ILaunchConfigurationTab;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.debug.ui.launchConfigurations.JavaMainTab;
import org.eclipse.jdt.launching.IJavaLaunchConfigurationConstants;

/**
 * Tab groups let user configure the launch configurations in the UI. They
 * contain 1 or more tabs in a tab folder.
 */
public class UEILaunchTabGroup extends AbstractLaunchConfigurationTabGroup {

	/**
	 * Files gathered by getItems; getClassToStart clears it before each collection and then reads
	 * it.
	 */
	private Vector allfiles = new Vector();

	public static final String LAUNCH_CONFIG_TYPE = "uei.UEILaunchConfigType";

	/**
	 * Set by setDefaults from the configuration's project name before the main type is searched.
	 */
	private IProject project;
	/**
	 * Constructor
	 */
	public UEILaunchTabGroup() {

	}

	/**
	 * Create a tab for this tab group
	 * This method is called when a user needs a set of tabs defined on the set-up dialog
	 */
	public void createTabs(ILaunchConfigurationDialog dialog, String mode) {
		ILaunchConfigurationTab[] tabs = null;
		try {
			// Modes other than run and debug set no tabs; both checks ignore case.
			if(mode.equalsIgnoreCase(ILaunchManager.RUN_MODE)){

				EmulatorTab emulatorTab = new EmulatorTab();
				tabs = new ILaunchConfigurationTab[] {
						new JavaMainTab(),
						emulatorTab,
				};
				// Each tab is linked to the dialog before the group takes ownership of the array.
				for (int i = 0; i < tabs.length; i++) {
					tabs[i].setLaunchConfigurationDialog(dialog);
				}
				setTabs(tabs);

			} else if(mode.equalsIgnoreCase(ILaunchManager.DEBUG_MODE)){

				EmulatorTab emulatorTab = new EmulatorTab();
				tabs = new ILaunchConfigurationTab[] {
						new JavaMainTab(),
						emulatorTab,
						new CommonTab(),
				};

				for (int i = 0; i < tabs.length; i++) {
					tabs[i].setLaunchConfigurationDialog(dialog);
				}

				this.setTabs(tabs);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}   	
	}

	/**
	 * Dispose
	 */
	public void dispose(){
		super.dispose();    	
	}

	/**
	 * Returns the tabs
	 */
	public ILaunchConfigurationTab[] getTabs() {
		return super.getTabs();
	}

	/**
	 * Initialize the state using the same method as the launch configuration tabs
	 */
	public void initializeFrom(ILaunchConfiguration configuration){
		super.initializeFrom(configuration);

		// After the superclass has initialized every tab, an EmulatorTab is also activated with a
		// working copy; if getting the copy throws, that tab is skipped.
		ILaunchConfigurationTab tabs[] = this.getTabs();        
		if (tabs != null) {
			for(int i=0; i<tabs.length; i++){
				if(tabs[i] instanceof com.nokia.phone.tools.sdk.ide.eclipse.common.properties.tabs.EmulatorTab){
					try{
						tabs[i].activated(configuration.getWorkingCopy());
					}catch(Exception e){  
					}
				}
			}
		}
	}

	/**
	 * Perform an apply on the working copies
	 */
	public void performApply(ILaunchConfigurationWorkingCopy configuration){
		super.performApply(configuration);    	
	}

	/**
	 * Set the defaults just as the child tabs
	 */
	public void setDefaults(ILaunchConfigurationWorkingCopy configuration){
		try{
			super.setDefaults(configuration);

			String launchName = "";

			String main_type = configuration.getAttribute(IJavaLaunchConfigurationConstants.ATTR_MAIN_TYPE_NAME, "None");
			// A missing attribute reads as "None", so this branch also runs for configurations
			// with no main type at all.
			if(main_type.equals("") || main_type == null || main_type.equals("None"))
			{

				String name = configuration.getAttribute(IJavaLaunchConfigurationConstants.ATTR_PROJECT_NAME, "None");
				project = UEIPlugin.getWorkspace().getRoot().getProject(name);

				if(project != null){
					// A null name searches for the first MIDlet subclass; getClassToStart returns
					// null when none is found, and that value is stored.
					launchName = getClassToStart(project, null);

					configuration.setAttribute(IJavaLaunchConfigurationConstants.ATTR_MAIN_TYPE_NAME, launchName);
					// Writes the working copy back so the new main type is saved with the
					// configuration.
					configuration.doSave();
				}

			}

			super.setDefaults(configuration);
		}catch(Exception e){
		}
	}

	protected void setTabs(ILaunchConfigurationTab[] tabs){
		super.setTabs(tabs);
	}

	/**
	 * Search through all java files and return the fully qualified name of
	 * the primary type that extends MIDlet
	 */
	private String getClassToStart(IProject project, String midletName) {

		new StringUtil();
		String superClassName = null;

		try{
			IResource[] resources = project.members();
			IJavaProject javaproject = JavaCore.create(project);

			// For each top-level folder, the file list of the whole project is rebuilt and
			// searched, so a project without folders yields null.
			for(int i=0; i<resources.length; i++){
				IResource resource = resources[i];

				if(resource.getType() == IResource.FOLDER){
					Folder folder = (Folder)resource;

					folder.countResources(IResource.FILE, false);
					allfiles.clear();
					getItems(javaproject.getResource());

					for(int j=0; j<allfiles.size(); j++){

						IResource fileResource = (IResource)allfiles.get(j);

						if(fileResource != null){

							ICompilationUnit newCompilationUnit = null;

							// Only files whose extension ends in "java" are parsed as compilation
							// units.
							if(fileResource.getFileExtension() != null && fileResource.getFileExtension().endsWith("java")){
								if(fileResource instanceof IFile){
									newCompilationUnit = JavaCore.createCompilationUnitFrom( (IFile)fileResource );
								}

								if(newCompilationUnit != null && newCompilationUnit.findPrimaryType() != null){  
									superClassName = newCompilationUnit.findPrimaryType().getSuperclassName();
									
									if(superClassName == null){
										superClassName = "";
									}

									// The superclass name is compared as written in the source, so
									// either the simple or the fully qualified MIDlet name
									// matches.
									if(superClassName.equals("MIDlet") || superClassName.equals("javax.microedition.midlet.MIDlet")){
										
										if(midletName == null){                    
											return newCompilationUnit.findPrimaryType().getFullyQualifiedName();
										}else{
											
											// With a name given, the file name including its
											// extension, such as "Game.java", must equal it
											// exactly.
											String fileName = fileResource.getName();                      
											if(fileName.equals(midletName)){
												return newCompilationUnit.findPrimaryType().getFullyQualifiedName();
											}
										}
									}
								}
							}
						}
					}
				} //end if FOLDER

			} //end for loop of resource items

		}catch(Exception e){
		}
		return null;
	}

	/**
	 * Adds each file under the resource to allfiles, recursing into folders; other resource types
	 * add nothing, and a listing error ends that branch of the walk.
	 */
	private void getItems(IResource resource){

		try{
			if(resource.getType() == IResource.PROJECT){
				IResource[] resources = ((IProject)resource).members();

				for(int i=0; i<resources.length; i++){
					if(resources[i].getType() == IResource.FOLDER){
						getItems(resources[i]);
					}else if(resources[i].getType() == IResource.FILE){
						allfiles.add(resources[i]);
					}
				}
			}else if(resource.getType() == IResource.FILE){
				allfiles.add(resource);
			}else if(resource.getType() == IResource.FOLDER){
				IResource[] resources = ((IFolder)resource).members();

				for(int j=0; j<resources.length; j++){
					if(resources[j].getType() == IResource.FOLDER){
						getItems(resources[j]);
					}else if(resources[j].getType() == IResource.FILE){
						allfiles.add(resources[j]);
					}
				}
			}

		}catch(Exception e){
		}
	}

}
