/*
 * A MIDP runner whose two preverify overloads simply delegate to UEIEmulatorRunner, so MIDP
 * launches keep the inherited preverification step.
 */
package com.nokia.phone.tools.sdk.ide.eclipse.midp;

import com.nokia.phone.tools.sdk.ide.eclipse.common.UEIEmulatorInstall;
import com.nokia.phone.tools.sdk.ide.eclipse.common.UEIEmulatorRunner;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.jdt.launching.VMRunnerConfiguration;

public class MIDPRunner extends UEIEmulatorRunner
{    
	public MIDPRunner(UEIEmulatorInstall install,String s)
    {
		super(install,s);		
	}
	
	public void preverify(String[] parameter1,String parameter2){
	    super.preverify(parameter1,parameter2);	    
	}
	
    /**
     * This is the launch-time overload, called with the run configuration. It delegates rather
     * than returning early as PPRunner does.
     */
    protected void preverify(VMRunnerConfiguration config,ILaunch launch,IProgressMonitor monitor)
    	      throws CoreException {
    		
	    super.preverify(config,launch,monitor);
	};

	public static boolean verbose = false;

}
