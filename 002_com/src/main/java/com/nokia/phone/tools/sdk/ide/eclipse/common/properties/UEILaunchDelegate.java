/*
 * Runs a launch configuration's main type on an emulator VM install. start reads the main type,
 * debug port, trace setting, device and JRE index from the configuration, then picks the install
 * at that index and gets its runner for the mode. findProjectOuputPath rebuilds the shared
 * classPath field from the project's raw classpath plus its output folder. start then appends the
 * working directory's "res" folder and hands the class and boot paths to the runner in a
 * VMRunnerConfiguration. Exceptions are caught inside and are not passed to the caller.
 */
package com.nokia.phone.tools.sdk.ide.eclipse.common.properties;

import com.nokia.phone.tools.sdk.ide.eclipse.common.UEIEmulatorInstall;
import com.nokia.phone.tools.sdk.ide.eclipse.common.UEIEmulatorRunner;
import com.nokia.phone.tools.sdk.ide.eclipse.common.UEIPlugin;
import com.nokia.phone.tools.sdk.ide.eclipse.common.utils.JRECreator;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.launching.AbstractJavaLaunchConfigurationDelegate;
import org.eclipse.jdt.launching.IJavaLaunchConfigurationConstants;
import org.eclipse.jdt.launching.IVMInstall;
import org.eclipse.jdt.launching.IVMRunner;
import org.eclipse.jdt.launching.LibraryLocation;
import org.eclipse.jdt.launching.VMRunnerConfiguration;

/**
 * UEI Emulator Launch Delegate. Launches the configured main type on the
 * selected UEI emulator install.
 */

public class UEILaunchDelegate extends AbstractJavaLaunchConfigurationDelegate {

    private String[] boot = null;
    /**
     * Class path for the current launch: reset by start, filled by findProjectOuputPath, then
     * extended with the "res" folder.
     */
    private String[] classPath = null;


    public UEILaunchDelegate() {
    	
    }

    /**
     * All work happens in start, and any exception from it is caught here, so the launch framework
     * never sees one.
     */
    public void launch(ILaunchConfiguration configuration, String mode, ILaunch launch, IProgressMonitor monitor)  throws CoreException {
    	try {
    		start(configuration, mode, launch, monitor);
    	} catch (Exception e) {
    	}
    }
    
    private void start(ILaunchConfiguration configuration, String mode, ILaunch launch, IProgressMonitor monitor) {

    	try{
    		// Clears entries left from an earlier launch of this delegate; if findProjectOuputPath
    		// fails before assigning it, only the "res" folder ends up on the class path.
    		classPath = null;
    		IVMRunner runner = null;
    		String launchedClass = "";
    		IVMInstall[] installs = null;    	
    		String config_device = "";
    		String config_port = "";
    		String traceCommand = "";
    		try{
    			launchedClass = configuration.getAttribute(IJavaLaunchConfigurationConstants.ATTR_MAIN_TYPE_NAME, "no main type defined"); 
    			// Falls back to "8000" when the configuration has no connect map.
    			config_port = getDebugPort(configuration);
    			// The default "none" makes the runner switch tracing off further down.
    			traceCommand = configuration.getAttribute("trace_commands", "none");

    			JRECreator jre = new JRECreator();
    			installs = jre.getVMs();
    			config_device = configuration.getAttribute("useemulator", "no emulator selected");
    		}catch(Exception e){
    		}

    		// installs stays null if reading the configuration or listing the VMs threw, and then
    		// nothing is launched.
    		if(installs == null){
    			return;
    		}

    		// Index into the installs array; the default 0 selects the first install.
    		int zz = configuration.getAttribute("jre_index", 0);

    		// The mode string passed by the framework, such as "run" or "debug", picks the runner.
    		runner = installs[zz].getVMRunner(mode);

    		if (runner == null) {
    			return;
    		}

    		//set the device it can launch
    		if (runner instanceof UEIEmulatorRunner) {
    			((UEIEmulatorRunner)runner).setDevice(config_device);
    		}

    		// also fills the class path from the project's raw classpath
    		try{
    			// Only the side effect on classPath is used; the returned output path is ignored
    			// here.
    			findProjectOuputPath(configuration.getAttribute(IJavaLaunchConfigurationConstants.ATTR_PROJECT_NAME, "no emulator selected"));
    		}catch(Exception e){
    		}

    		// The selected install must be a UEIEmulatorInstall; a failed cast is caught by the
    		// outer try and the launch ends.
    		UEIEmulatorInstall vm = (UEIEmulatorInstall) installs[zz];

    		// Emulators that offer several devices also get the chosen device on the install, not
    		// only on the runner.
    		if(vm.isMultipleDevice()){
    			vm.setDevice(config_device);
    		}


    		// build up boot and class paths
    		String[] bootpath = vm.bootpaths;

    		// The install's own boot paths win; otherwise the system library paths of its library
    		// locations are used, and with no locations a single empty entry.
    		if(bootpath == null){
    			LibraryLocation[] locations = vm.getLibraryLocations();

    			if (locations != null) {
    				bootpath = new String[locations.length];
    				for (int i = 0; i < locations.length; i++) {
    					bootpath[i] = locations[i].getSystemLibraryPath().toOSString();
    				}
    			} else {
    				bootpath = new String[]{""};
    			}
    		}

    		////////////////////////////////////////////////////////////////////////////////////
    		// set a DEBUG port 
    		////////////////////////////////////////////////////////////////////////////////////
    		VMRunnerConfiguration vmConfig = null;
    		try{
    			// The port is passed only in debug mode, compared without regard to case.
    			if(mode.equalsIgnoreCase("debug") && runner instanceof UEIEmulatorRunner){
    				((UEIEmulatorRunner)runner).setDebugPort(config_port);
    			}

    			if(traceCommand != null && runner instanceof UEIEmulatorRunner){
    				// "none" turns tracing off; any other value is passed on with tracing on.
    				if(traceCommand.equals("none")){
    					((UEIEmulatorRunner)runner).setTracing(traceCommand, false);

    				}else{
    					((UEIEmulatorRunner)runner).setTracing(traceCommand, true);
    				}
    			}

    			// When no working directory resolves, wd stays null and no "res" entry is added.
    			File dir = verifyWorkingDirectory(configuration);
    			String wd = null;
    			if (dir != null) {
    				wd = dir.getAbsolutePath();
    				if(wd != null){
    					// append the working directory's "res" folder to the class path
    					if(classPath != null){
    						// Example: classPath {"lib.jar", "/ws/demo/bin"} with wd "/work"
    						// becomes {"lib.jar", "/ws/demo/bin", "/work/res"} on a system using
    						// "/".
    						String[] unixPath = new String[classPath.length+1];
    						for(int i=0; i<unixPath.length; i++){
    							if(i<classPath.length){
    								unixPath[i] = classPath[i];
    							}else{
    								unixPath[i] = new StringBuffer(String.valueOf(wd)).append(File.separator).append("res").toString();
    							}
    						}
    						classPath= unixPath;
    					}
    					else{
    						classPath= new String[]{new StringBuffer(String.valueOf(wd)).append(File.separator).append("res").toString()};
    					}
    				}
    			}
    			//no vm arguments
    			vmConfig = new VMRunnerConfiguration(launchedClass, classPath);
    			vmConfig.setVMArguments(new String[0]);
    			vmConfig.setWorkingDirectory(wd);
    			vmConfig.setVMSpecificAttributesMap(new HashMap());

    			if(bootpath != null){
    				vmConfig.setBootClassPath(bootpath);
    			}

    			// The launch gets its default source locator before the runner starts the VM.
    			setDefaultSourceLocator(launch, configuration);
    			runner.run(vmConfig, launch, monitor);
    		} catch(Exception e) {
    		}
    	} catch(Exception e) {
    	}
    }

    /**
     * Besides returning the output path, this replaces classPath with the raw classpath entries,
     * skipping the JRE container and absolute paths. It puts the output path after the kept
     * entries: 3 entries, one of them the JRE container, give an array of 3 with the output path
     * at index 2.
     */
    private String findProjectOuputPath(String project){
    	String projectOutputPath = "";
    	// getProject returns a handle by name, so an unknown project name still gives a non-null
    	// value here.
    	IProject venderProject = UEIPlugin.getWorkspace().getRoot().getProject(project);
    	if(venderProject != null){
    		IPath root = venderProject.getLocation();
    		projectOutputPath = root.toOSString();
    		try{
    			IJavaProject javaProject = JavaCore.create(venderProject);
    			// The output location is workspace-relative; modifiedPath joins it to the
    			// project's file-system location.
    			IPath projPath = javaProject.getOutputLocation();
    			//just get the output location of the project
    			projectOutputPath = modifiedPath(project, root.toOSString(), projPath.toOSString());

    			//get the classpath for the project
    			IClasspathEntry[] entry = javaProject.getRawClasspath();
    			if(entry == null){
    				return projectOutputPath;
    			}
    			// One slot more than the raw entries, so the output path always fits even when no
    			// entry is skipped.
    			classPath = new String[entry.length+1];
    			int index = 0;
    			for(int i=0; i<entry.length; i++){
    				if(entry[i].getPath().toOSString().indexOf("org.eclipse.jdt.launching.JRE_CONTAINER") != -1){
    					continue;
    				}

    				if(entry[i].getPath().toOSString().startsWith(File.separator)){
    					continue;
    				}
    				classPath[index++]= entry[i].getPath().toOSString();
    			}
    			int jarIndex = index;
    			classPath[jarIndex] = projectOutputPath;
    			// Trims the array to the kept entries plus the output path, dropping the unused
    			// slots left by skipped entries.
    			String[] usedPath = new String[jarIndex+1];
    			System.arraycopy(classPath, 0, usedPath, 0, jarIndex+1);
    			classPath = usedPath;
    		}catch(Exception e){
    		}
    	}
    	return projectOutputPath;
    }
    
    /**
     * Example: name "demo", location "/ws/demo", output "/demo/bin": the last "demo" starts at 4,
     * the prefix is "/ws", and the result is "/ws/demo/bin". With location "/ext/app", the result
     * is "/ext/app/demo/bin", or "/ext/app/bin" if that folder does not exist.
     */
    private String modifiedPath(String projectName, String location, String projectOutputPath){
    	String returnPath = "";
    	String path = location;
    	if(path.indexOf(projectName) != -1){
    		int outputIndex = path.lastIndexOf(projectName);
    		returnPath = new StringBuffer(String.valueOf(path.substring(0, outputIndex-1))).append(projectOutputPath).toString();
    	}else{
    		returnPath = new StringBuffer(String.valueOf(path)).append(projectOutputPath).toString();
    		try{
    			File pathFile = new File(returnPath);
    			if(!pathFile.exists()){
    				int length = projectOutputPath.lastIndexOf(File.separator);
    				returnPath = new StringBuffer(String.valueOf(path)).append(projectOutputPath.substring(length, projectOutputPath.length())).toString();
    			}
    		}catch(Exception e){
    		}
    	}
    	return returnPath;
    }

    /**
     * Reads the "port" entry of the connect map; "8000" is kept when the map is absent or the
     * lookup throws.
     */
    private String getDebugPort(ILaunchConfiguration configuration){
    	Map portMap = null;
    	String portValue = "8000";
    	try{
    		portMap = configuration.getAttribute(IJavaLaunchConfigurationConstants.ATTR_CONNECT_MAP, portMap);
    		if(portMap != null){
    			portValue = portMap.get("port").toString();
    		}
    	}catch(Exception e){
    	}
    	return portValue;
    }
}
