/*
 * An emulator runner that skips preverification and starts the emulator executable as an external
 * process for classes whose name ends with a given suffix. All other classes go through the
 * inherited launch. The command line is the class name followed by the program arguments, joined
 * with the emulator path by printExecString. The resulting Process is wrapped by a class found by
 * reflection and handed to a method on the ILaunch found by name prefix. The static addNullArgs
 * flag changes how addArguments and joinPaths treat null entries, and whether a successful launch
 * returns early.
 */
package com.nokia.phone.tools.sdk.ide.eclipse.pp;

import com.nokia.phone.tools.sdk.ide.eclipse.common.UEIEmulatorInstall;
import com.nokia.phone.tools.sdk.ide.eclipse.common.UEIEmulatorProperties;
import com.nokia.phone.tools.sdk.ide.eclipse.common.UEIEmulatorRunner;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Vector;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.jdt.launching.VMRunnerConfiguration;

public class PPRunner extends UEIEmulatorRunner
{    
	// cached type of the third constructor parameter of the process wrapper
	static Class nameParamTypeCache;
    
	public PPRunner(UEIEmulatorInstall install,String s)
    {
		super(install,s);		
	}
	
	/**
	 * Both overloads return immediately, so no preverification runs for these launches.
	 */
	public void preverify(String[] parameter1,String parameter2){
		return;
	}
	
    protected void preverify(VMRunnerConfiguration config,ILaunch launch,IProgressMonitor monitor)
    	      throws CoreException {
    	return;
	}
    
    protected void exec_normal(VMRunnerConfiguration config,ILaunch launch,IProgressMonitor monitor)
    	      throws CoreException {
    	     
    	Vector vCmd = new Vector(10);    	  	
    	
    	String[] classPath = config.getClassPath();
    	// A null classpath is replaced with an empty array.
    	if (classPath == null) {
    		classPath = new String[0];
    	}

    	// Only a class with the emulator suffix is launched through the emulator
    	String classToLaunch = config.getClassToLaunch();
    	
    	String emulatorClassSuffix = decodeString2("");
    	
    	// Any class without the suffix is passed unchanged to the inherited launch path.
    	if(!classToLaunch.endsWith(emulatorClassSuffix)) {
    		super.exec_normal(config,launch,monitor);
    		return;
    	}    	    		    	

    	// The emulator path and the install name used for the process label come from these
    	// properties.
    	UEIEmulatorProperties props = super.getInstallation().call_getVMProperties();    	
    	
		vCmd.addElement(classToLaunch);    		
    	    	
		// For example, class "A" with arguments ["-x", null, "y"] and addNullArgs false gives
		// ["A", "-x", "y"].
		addArguments(vCmd, config.getProgramArguments());
        try {
	        String execName = props.getEmulatorPath();
	        String[] cmdLine = new String[ vCmd.size() ];
	        vCmd.copyInto( cmdLine );
	        String execString = this.printExecString(execName,cmdLine);

	        // Runtime.exec(String) splits its command on whitespace, so an argument that contains
	        // a space reaches the process as several arguments.
	        Process p = Runtime.getRuntime().exec(execString);
	        
	        // Use reflection to create the process wrapper and hand it to the launch
	                        
	        Class processClass = null;
	        
        	try 
            {
            	// Two class names are tried in turn. If neither loads, processClass stays null,
            	// getConstructor below throws, and the outer catch ends the launch without
            	// registering anything.
            	processClass = Class.forName(decodeString2(""));
            }
            catch(Exception e){
            	try {
            		processClass = Class.forName(decodeString2(""));
                }
            	catch(Exception ex){
            		// no fallback class available
            	}
            }

            Class attributesParamType = Class.forName(decodeString2(""));
            Class launchParamType = Class.forName(decodeString2(""));
            Class processParamType = Class.forName(decodeString2(""));

            // The type is cached statically after the first successful lookup. A missing class
            // becomes NoClassDefFoundError, an Error that the catch of Exception below does not
            // catch.
            Class nameParamType = PPRunner.nameParamTypeCache;
            if (nameParamType == null) {
            	try {
            		nameParamType = Class.forName(decodeString2(""));
            	}
            	catch(ClassNotFoundException e){
            		throw new NoClassDefFoundError(e.getMessage());
            	}
            	PPRunner.nameParamTypeCache = nameParamType;
            }

            // The constructor is matched on the launch, process, name and attributes types in that
            // order, and newInstance passes its arguments in the same order.
            Constructor proc = processClass.getConstructor(
            		new Class[]{launchParamType, processParamType, nameParamType, attributesParamType});     
            
            Object newP = proc.newInstance(new Object[] {launch,p,props.getName(),
            							  config.getVMSpecificAttributesMap()});           
            
        	Method m = null;
            Method[] methods = launch.getClass().getMethods();            
            Method launchMethod = null;
            // Every method is scanned, so the last one whose name has the prefix wins; it is
            // invoked with the wrapper as its only argument.
            for (int i=0; i<methods.length; i++) {
                m = methods[i];
                if (m.getName().startsWith(decodeString2(""))) {
                    launchMethod = m;
                }            
            }
            if(launchMethod != null) {
            	launchMethod.invoke(launch, new Object[] {newP});            	
            	// With addNullArgs false, a found launch method ends the method here; otherwise,
            	// or when no method was found, a message is printed.
            	if (!addNullArgs)
            	{
            		return;
            	}
            }
            System.out.print(decodeString2(""));
            
        } catch (Exception x) {       	
        	// launch failures are ignored
        }
    }
    
    // Appends the non-null entries to the initial path, separated by the given separator
    String joinPaths(String init, String[] files, String separator){
	    // A null files array yields an empty string, and init is dropped.
	    if (files == null) return new String("");
	    StringBuffer classPath = new StringBuffer(init);
	    // A separator goes between init and the files only when init is non-empty, lacks a
	    // trailing separator and files has entries. For example, init "a", files ["b","c"] and ";"
	    // give "a;b;c".
	    if (init.length() > 0 && !init.endsWith(separator) && files.length > 0) {
	           classPath.append(separator);
	    }           
		boolean skipBoundCheck =  (addNullArgs);
	    for (int i=0; skipBoundCheck || i<files.length; i++) {
	    	skipBoundCheck = false;
	    	// Null entries are skipped, but the previous entry still gets its separator: init "a"
	    	// with files ["b", null] gives "a;b;".
	    	if (files[i] == null) continue;
	        classPath.append("" +files[i].toString()+"");
	        if (i < files.length - 1) {
	               classPath.append(separator);
	        }
	    }
	    return classPath.toString();
	}
   
    void addArguments(Vector v, String[] args) {
	   	
	    // With addNulls true, null arguments are appended as null elements too.
	    boolean addNulls = addNullArgs;
	    if (args != null && v != null) {
			boolean skipBoundCheck =  (addNulls);
	        for (int i=0; skipBoundCheck || i<args.length; i++) {
	        	skipBoundCheck = false;
	        	if (args[i] != null || addNulls) {
	        		v.addElement(args[i]);
	        	}
	        }
	    }
	}
	  
	// XORs every character with a repeating five-value key; the first character is always processed
	private static String decodeString2(String in) {
	 	char[] chars = in.toCharArray();
 		int len = chars.length;
 		int i = 0;
 		do {
 			int key;
 			switch (i % 5) {
 				case 0:
 					key = 114;
 					break;
 				case 1:
 					key = 21;
 					break;
 				case 2:
 					key = 43;
 					break;
 				case 3:
 					key = 44;
 					break;
 				default:
 					key = 34;
 					break;
 			}
 			chars[i] = (char) (chars[i] ^ key);
 			i++;
 		} while (i < len);
    		
    	return new String(chars);    
    }
    
    /**
     * Shared by every PPRunner instance; setting it changes argument handling and early return for
     * all later launches.
     */
    public static boolean addNullArgs = false;
}
