/*
 * Starts a device emulator for Eclipse launches, in either a debug or a normal flow chosen by the
 * launch mode. Each flow runs the preverifier first, builds an argument list from the classpath,
 * the launch class and optional device and tracing options, and starts the emulator process. It
 * then creates a process object by reflection and hands it to the launch. In debug mode it also
 * attaches a JDI connector to the debug port, retrying until the attach succeeds or the emulator
 * exits. setDevice, setTracing and setDebugPort fill fields that run reads, so call them before
 * run.
 */
package com.nokia.phone.tools.sdk.ide.eclipse.common;

import com.sun.jdi.VirtualMachine;
import com.sun.jdi.connect.AttachingConnector;
import com.sun.jdi.connect.Connector;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.internal.ui.DebugUIPlugin;
import org.eclipse.jdi.Bootstrap;
import org.eclipse.jdt.debug.core.JDIDebugModel;
import org.eclipse.jdt.internal.launching.StandardVMRunner;
import org.eclipse.jdt.launching.IVMRunner;
import org.eclipse.jdt.launching.VMRunnerConfiguration;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.internal.Workbench;

/**
 * The same install is passed to the superclass and kept in installation; every emulator,
 * preverifier and tool path is read from it.
 */
public class UEIEmulatorRunner extends StandardVMRunner implements IVMRunner {

	/**
	 * exec_debug parses this with Integer.parseInt, so it must hold digits before a debug launch.
	 * A NumberFormatException lands in the outer catch, which only removes the event handler.
	 */
	private String debugPort = decodeString("");

	private String tracingOutput = "";

	/**
	 * Only when true is the tracing option with tracingOutput added to the emulator arguments.
	 */
	private boolean tracing = false;

	private UEIEmulatorInstall installation;

	private String launchName;

	/**
	 * Added to the arguments only when the installation reports multiple-device support.
	 */
	private String device = "";

	public static boolean enabled;

	public UEIEmulatorRunner(UEIEmulatorInstall newInstall, String newLaunch) {
		super(newInstall);
		installation = newInstall;
		launchName = newLaunch;
	}

	/**
	 * Launch the emulator
	 * 
	 * @param config
	 *            VMRunnerConfiguration
	 * @param launch
	 *            ILaunch
	 * @param monitor
	 *            IProgressMonitor
	 * @throws CoreException
	 */
	public void run(VMRunnerConfiguration config, ILaunch launch,
			IProgressMonitor monitor) throws CoreException {
		// The first matching mode wins. Any other mode falls through to a CoreException with code
		// -2 that wraps an IllegalArgumentException.
		if (launch.getLaunchMode().equals(decodeString(""))) {
			exec_debug(config, launch, monitor);
			return;
		}
		if (launch.getLaunchMode().equals(decodeString(""))) {
			exec_normal(config, launch, monitor);
			return;
		}
		throw new CoreException(new Status(IStatus.ERROR, decodeString(""), -2, decodeString(""), new IllegalArgumentException(decodeString(""))));
	}

	/**
	 * execute emulator (if debug mode)
	 * 
	 * @param config
	 *            VMRunnerConfiguration
	 * @param launch
	 *            ILaunch
	 * @param monitor
	 *            IProgressMonitor
	 * @throws CoreException
	 */
	protected void exec_debug(VMRunnerConfiguration config, ILaunch launch,
			IProgressMonitor monitor) throws CoreException {

		// Preverifier failures are swallowed, so the emulator still starts with whatever classes
		// are on disk.
		try {
			preverify(config, launch, monitor);
		} catch (Exception e) {}

		// Stays 0 while attach attempts fail and the emulator is alive. It becomes nonzero only
		// once the process is terminated, which ends the retry loop.
		int blank = 0;
		IDebugTarget target = null;

		Vector cmdLine = new Vector(10);
		String[] classpath = config.getClassPath();
		// Keeps joinPaths from getting a null array. With real entries such as {"a","b"} and ":",
		// joinPaths returns "a:b".
		if (classpath == null)
			classpath = new String[] {""};

		String classPath = joinPaths("", classpath, File.pathSeparator);

		String nok = config.getClassToLaunch();

		if (nok.endsWith(decodeString(""))) {
			new StringBuffer(decodeString("")).append(nok).toString();
			// The launch class gets a fixed prefix only when its name ends with the checked
			// suffix.
			nok = new StringBuffer(decodeString("")).append(nok).toString();
		}
		UEIEmulatorProperties install = installation.call_getVMProperties();

		cmdLine.addElement(decodeString(""));

		cmdLine.addElement(classPath);

		String mmaPath = install.getUEIProperty(decodeString(""));

		if (mmaPath == null)
			mmaPath = "";
		mmaPath.indexOf(decodeString(""));

		// Setup proper device profile, if multiple device: support available
		if (installation.isMultipleDevice())
			cmdLine.addElement(new StringBuffer(decodeString("")).append(device).toString());
		if (tracing)
			cmdLine.addElement(new StringBuffer(decodeString("")).append(tracingOutput).toString());

		// Specify debug port
		cmdLine.addElement(new StringBuffer(decodeString("")).append(debugPort).append(decodeString("")).toString());
		// Specify launch class name
		cmdLine.addElement(nok);
		// A null argument array adds nothing, and null entries are skipped.
		addArguments(cmdLine, config.getProgramArguments());

		UEIDebugEventHandler eventHandler = null;

		try {

			String path = install.getEmulatorPath();
			String cmdLineArgs[] = new String[cmdLine.size()];
			cmdLine.copyInto(cmdLineArgs);
			// This full string, with the emulator path, is only shown as the process command line.
			// The process itself is built from the path and the argument string.
			String emulatorExec = printExecString(path, cmdLineArgs);
			Process process = null;
			// printExecString with "" as app gives a leading space, e.g. {"-a","b"} becomes " -a
			// b", which commandLine joins to the path.
			process = Runtime.getRuntime().exec(UEIEmulatorProperties.commandLine(path, printExecString("", cmdLineArgs)));
			Class stubbed = null;

			// If the first class name cannot be loaded, a second name is tried.
			try {
				stubbed = Class.forName(decodeString(""));
			} catch (Exception e) {
				try {
					stubbed = Class.forName(decodeString(""));
				} catch (Exception e1) {}
			}

			Class ecl = Class.forName(decodeString(""));
			Class letName = Class.forName(decodeString(""));
			Class property = Class.forName(decodeString(""));

			// Resolve the cached class once
			if (UEIEmulatorRunner.cachedClass == null) {
				try {
					UEIEmulatorRunner.cachedClass = Class.forName(decodeString(""));
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
			}
			// The order of these types must match the newInstance arguments: launch, process,
			// install name, attribute map.
			Class cmd[] = {letName, property, UEIEmulatorRunner.cachedClass, ecl};

			Object debugImpl = stubbed.getConstructor(
					cmd
					).newInstance(launch, process, install.getName(), config.getVMSpecificAttributesMap() );

			// Scans every public method of the launch's runtime class and keeps the last one whose
			// name starts with the prefix. That method is called with the new object as its only
			// argument, or a message is printed if none matches.
			Method jand[] = launch.getClass().getMethods();
			Method doos = null;
			for(int d=0;d<jand.length;d++)
				if(jand[d].getName().startsWith(decodeString("")))  doos = jand[d];

				if(doos!=null){
					Object[] mise= {debugImpl};	
					doos.invoke(launch,mise);
				}
				else
				{System.out.print(decodeString(""));}

			// If several connectors have the matching name, the last one is kept.
			AttachingConnector debugConnection = findAttachingConnector();
			if (debugConnection == null)
				System.out.print(decodeString(""));

			Map args = debugConnection.defaultArguments();
			// Sets the port and timeout in the connector's default argument map, which attach then
			// reads.
			setArguments(args, Integer.parseInt(debugPort), CO_TIMEOUT);

			try {
				IProcess vm = null;
				String pe[] = {emulatorExec};

				// Setup debug model
				vm = DebugPlugin.newProcess(launch, process, decodeString(""));
				vm.setAttribute(IProcess.ATTR_CMDLINE, emulatorExec);
				VirtualMachine vmachine = null;

				// Repeats attach until a debug target is made (break) or the emulator process has
				// ended (return).
				for (; blank == 0;) {
					try {
						vmachine = debugConnection.attach(args);
						configureTimeout(vmachine);
						// Add VM to the launch object
						String progName = renderDebugTarget(nok, Integer.parseInt(debugPort));
						// The target allows terminate but not disconnect.
						target = JDIDebugModel.newDebugTarget(launch, vmachine, progName, vm, true, false);

			            IWorkbench rsc = DebugUIPlugin.getDefault().getWorkbench();
			            String sxt = null;
			            // sxt stays null unless the workbench is a Workbench, and then no event
			            // handler is added.
			            if( rsc instanceof Workbench) 
			            { try {
			                // Uses a fallback value when the system property is unset.
			                sxt = System.getProperties().getProperty(decodeString(""));
			                if( sxt == null)
			                    sxt = decodeString("");
			            } catch (java.lang.Exception e ) {
			            }
			            }
			          if( sxt != null && sxt.startsWith(decodeString("")) )
			          {
			        	  eventHandler = new UEIDebugEventHandler(target);
			        	  DebugPlugin.getDefault().addDebugEventListener(eventHandler);
			          }

						// Leaving loop
						break;

					} catch (Exception ec) {
						/*
						 * Attaching failed, wait and try again while the emulator runs
						 */
						try {
							// Any failure in the try, from attach or from target setup, waits 500
							// ms before the next attempt.
							Thread.sleep(500);
						} catch (Exception ee) {
							ee.printStackTrace();
						}
						if (vm.isTerminated()) {
							blank++; // the emulator has ended, so its port will never open
						}
						if (blank > 0) {
							return;
						}
					}
				}
			} catch (Exception e) {
				// Removes a listener registered before the failure so it does not stay on
				// DebugPlugin.
				if (eventHandler != null)
					DebugPlugin.getDefault().removeDebugEventListener(eventHandler);
			}

		} catch (Exception e) {
			if (eventHandler != null)
				DebugPlugin.getDefault().removeDebugEventListener(eventHandler);
		}
	}

	
	/**
	 * execute emulator (if not debug mode)
	 * 
	 * @param config
	 * @param launch
	 * @param monitor
	 */
	protected void exec_normal(VMRunnerConfiguration config, ILaunch launch,
			IProgressMonitor monitor) throws CoreException {

		// Follows the same steps as exec_debug without the port option and the attach. Every
		// exception after argument building is swallowed, so a failed start gives no error to the
		// caller.
		try {
			preverify(config, launch, monitor);
		} catch (Exception e) {
	
		}

		Vector cmdLine = new Vector(10);
		String[] classpath = config.getClassPath();
		if (classpath == null)
			classpath = new String[] {""};

		// Setup classpath
		String classPath = joinPaths("", classpath, File.pathSeparator);
		String nok = config.getClassToLaunch();

		if (nok.endsWith(decodeString(""))) {
			new StringBuffer(decodeString("")).append(nok).toString();
			nok = new StringBuffer(decodeString("")).append(nok).toString();
		}

		UEIEmulatorProperties install = installation.call_getVMProperties();

		cmdLine.addElement(decodeString(""));
		cmdLine.addElement(classPath);
		String mmaPath = install.getUEIProperty(decodeString(""));
		if (mmaPath == null)
			mmaPath = "";
		if (mmaPath.indexOf(decodeString("")) > 0) {
		}

		if (installation.isMultipleDevice())
			cmdLine.addElement(new StringBuffer(decodeString("")).append(device).toString());
		if (tracing)
			cmdLine.addElement(new StringBuffer(decodeString("")).append(tracingOutput).toString());

		// Specify launch class name
		cmdLine.addElement(nok);
		addArguments(cmdLine, config.getProgramArguments());

		try {

			String path = install.getEmulatorPath();
			String cmdLineArgs[] = new String[cmdLine.size()];
			cmdLine.copyInto(cmdLineArgs);
			String emulatorExec = printExecString(path, cmdLineArgs);
			// The emulator runs detached; nothing waits for it or keeps it beyond the object
			// handed to the launch.
			Process process = Runtime.getRuntime().exec(UEIEmulatorProperties.commandLine(path, printExecString("", cmdLineArgs)));
			Class stubbed = null;

			try {
				stubbed = Class.forName(decodeString(""));
			} catch (Exception e) {
				try {
					stubbed = Class.forName(decodeString(""));
				} catch (Exception e1) {}
			}

			Class ecl = Class.forName(decodeString(""));
			Class letName = Class.forName(decodeString(""));
			Class property = Class.forName(decodeString(""));

			// Resolve the cached class once
			if (UEIEmulatorRunner.cachedClass == null) {
				try {
					UEIEmulatorRunner.cachedClass = Class.forName(decodeString(""));
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
			}
			Class cmd[] = {letName,property,UEIEmulatorRunner.cachedClass,ecl};

			Object debugImpl = stubbed.getConstructor(
							cmd
							).newInstance(launch, process, install.getName(), config.getVMSpecificAttributesMap() );

			Method jand[] = launch.getClass().getMethods();
			Method doos = null;
			for(int d=0;d<jand.length;d++)
				if(jand[d].getName().startsWith(decodeString("")))	 doos = jand[d];

			if(doos!=null){
				Object[] mise= {debugImpl};	
				doos.invoke(launch,mise);}
			else	
				System.out.print(decodeString(""));
				
		}
		catch (Exception e) {}

	}

	/**
	 * Run the emulator preferences tool
	 * 
	 * @param install
	 *            UEIEmulatorInstall
	 */
	public void runPreferences(UEIEmulatorInstall install) {
		// Reads from the installation field, not the parameter. The tool starts without waiting,
		// and failures are ignored.
		try {
			UEIEmulatorProperties properties = installation
					.call_getVMProperties();
			String prefs = properties.getEmulatorPreferences();
			Runtime.getRuntime().exec(new String[] {prefs});
		} catch (Exception e) {
		}
	}

	/**
	 * Run the emulator utilities
	 * 
	 * @param install
	 *            UEIEmulatorInstall
	 */
	public void runUtils(UEIEmulatorInstall install) {
		try {
			UEIEmulatorProperties properties = installation
					.call_getVMProperties();
			String utils = properties.getEmulatorUtils();
			// Same as runPreferences, but starts the utilities path.
			Runtime.getRuntime().exec(new String[] {utils});
		} catch (Exception e) {
		}
	}

	/**
	 * preverify classes
	 */
	protected void preverify(VMRunnerConfiguration config, ILaunch launch,
			IProgressMonitor monitor) throws CoreException {
		// Vector of cmd line args
		Vector cmdLine = new Vector(10);

		String[] classpath = config.getClassPath();

		String classPath = joinPaths("", classpath, File.pathSeparator);
		// Takes the second-to-last classpath entry as the target to verify, so the classpath needs
		// at least two entries.
		String classPathToVerify = classpath[classpath.length - 2];

		// Falls back to the install's boot paths when the configuration has none.
		String[] bootClsPaths = config.getBootClassPath();
		if (bootClsPaths == null) {
			bootClsPaths = installation.bootpaths;

		}

		// Puts the classpath before the boot entries, e.g. joinPaths("a:b", {"c","d"}, ":") gives
		// "a:b:c:d".
		String bootPath = joinPaths(classPath, bootClsPaths, File.pathSeparator);

		String classFile = config.getClassToLaunch();

		UEIEmulatorProperties install = installation.call_getVMProperties();
		cmdLine.addElement(decodeString(""));
		cmdLine.addElement(bootPath);
		cmdLine.addElement(new StringBuffer(decodeString("")).append(classPathToVerify)
				.append("").toString());

		cmdLine.addElement(new StringBuffer("").append(classPathToVerify)
				.append("").toString());

		try {
			String path = install.getEmulatorPreverifier();
			String cmdLineArgs[] = new String[cmdLine.size()];
			cmdLine.copyInto(cmdLineArgs);
			String emulatorExec = printExecString(path, cmdLineArgs);

			// Launch preverifier and wait for it
			Process process = Runtime.getRuntime().exec(UEIEmulatorProperties.commandLine(path, printExecString("", cmdLineArgs)));
			// Blocks until the preverifier exits, so the callers start the emulator only after
			// verification is done.
			process.waitFor();

		}
		catch (Exception e) {
			// Errors are printed, not thrown, so the declared CoreException never comes from here.
			System.out.print(new StringBuffer(decodeString("")).append(e).toString());
		}
	}// preverify

	/**
	 * Public form that takes the target directly, which becomes the whole classpath. All errors,
	 * including an interrupted wait, are ignored.
	 */
	public void preverify(String[] bootClsPaths, String classPathToVerify) {
		// Vector of cmd line args
		Vector cmdLine = new Vector(10);
		String[] classpath = {classPathToVerify};

		String classPath = joinPaths("", classpath, File.pathSeparator);

		if (bootClsPaths == null) {
			bootClsPaths = installation.bootpaths;
		}

		String bootPath = joinPaths(classPath, bootClsPaths, File.pathSeparator);

		UEIEmulatorProperties install = installation.call_getVMProperties();
		cmdLine.addElement(decodeString(""));
		cmdLine.addElement(bootPath);
		cmdLine.addElement(new StringBuffer(decodeString("")).append(classPathToVerify)
				.append("").toString());

		cmdLine.addElement(new StringBuffer("").append(classPathToVerify)
				.append("").toString());

		try {
			String path = install.getEmulatorPreverifier();
			String cmdLineArgs[] = new String[cmdLine.size()];
			cmdLine.copyInto(cmdLineArgs);
			String emulatorExec = printExecString(path, cmdLineArgs);

			// Launch preverifier and wait for it
			Process process = Runtime.getRuntime().exec(UEIEmulatorProperties.commandLine(path, printExecString("", cmdLineArgs)));
			try {
				process.waitFor();
			} catch (Exception e) {
			}
		}
		catch (Exception e) {
		}
	}// preverify

	/**
	 * Transfer arguments into Vector
	 */
	void addArguments(Vector c, String[] args) {
		int blank_ = 0;
		if (args == null || c == null)
			return;
		for (blank_ = 0; blank_ < args.length;) {
			if (args[blank_] != null)
				c.addElement(args[blank_]);
			blank_++;
		}
	}

	/**
	 * Build the command line to execute
	 */
	public String printExecString(String app, String[] args) {
		// Joins with single spaces and no quoting, e.g. ("emu", {"-x","C"}) gives "emu -x C". An
		// argument holding spaces cannot be told apart once joined.
		String cmd = app;
		for (int blank_ = 0; blank_ < args.length;) {

			cmd = new StringBuffer(String.valueOf(cmd)).append(" ").append(args[blank_]).toString();
			blank_++;
		}
		return cmd;
	}

	/**
	 * Concatenate an array using a default separator
	 * 
	 * @param input
	 *            String
	 * @param paths
	 *            String[]
	 * @param separator
	 *            String
	 * @return String
	 */
	String joinPaths(String input, String[] paths, String separator) {
		// A null array returns an empty string even when input is not empty.
		if (paths == null)
			return new String("");
		StringBuffer joined = new StringBuffer(input);

		// A separator goes between input and paths only if input is nonempty, does not already end
		// with it, and paths has entries.
		if (input.length() > 0) {
			if (!input.endsWith(separator)) {
				if (paths.length > 0)
					joined.append(separator);
			}
		}


		int kill = 0;
		for (kill = 0; kill < paths.length; kill++) {
			if (paths[kill] == null)
				continue;

			joined.append(new StringBuffer("").append(paths[kill]).append("").toString());
			// A separator follows each entry except the one at the last index.
			if (kill < paths.length - 1) {
				joined.append(separator);
			}
		}

		return joined.toString();
	}

	/**
	 * Additional jars are not handled by this runner.
	 */
	public void additionalJars(String[] as) {
	}

	public void setDebugPort(String port) {
		debugPort = port;
	}

	public void setTracing(String fileName, boolean state) {
		tracingOutput = fileName;
		tracing = state;
	}

	/* Setup request timeout */
	private void configureTimeout(VirtualMachine vm) {
		// Only Eclipse's JDI implementation has setRequestTimeout; other VirtualMachine types keep
		// their default.
		if (vm instanceof org.eclipse.jdi.VirtualMachine) {
			((org.eclipse.jdi.VirtualMachine) vm).setRequestTimeout(CO_TIMEOUT);
		}
	}

	/**
	 * The port argument is cast and set directly, so the connector must offer it. The timeout
	 * argument is optional and, when present, gets CO_TIMEOUT.
	 */
	protected void setArguments(Map args, int port, int timeout) {
		Connector.IntegerArgument portNumber = (Connector.IntegerArgument) args
				.get(decodeString(""));
		portNumber.setValue(port);
		Connector.IntegerArgument timeoutNumber = (Connector.IntegerArgument) args
				.get(decodeString(""));
		if (timeoutNumber != null) {
			timeoutNumber.setValue(CO_TIMEOUT);
		}
	}

	protected String getPluginIdentifier() {
		return decodeString("");
	}

	/**
	 * Looks through every attaching connector known to Eclipse's JDI bootstrap.
	 */
	private AttachingConnector findAttachingConnector() {
		AttachingConnector retValConnecotr = null;
		List connectors = Bootstrap.virtualMachineManager()
				.attachingConnectors();
		for (int i = 0; i < connectors.size(); i++) {
			AttachingConnector att = (AttachingConnector) connectors.get(i);

			if (decodeString("").equals(att.name()))
				retValConnecotr = att;
		}

		return retValConnecotr;
	}

	// devID
	public void setDevice(String devID) {
		device = devID;
	}

	public UEIEmulatorInstall getInstallation() {
		return installation;
	}

	/**
	 * 20000 ms, used both as the connector timeout and as the JDI request timeout.
	 */
	private final static int CO_TIMEOUT = 20000;
	/**
	 * Filled lazily by either launch flow; null means not yet loaded.
	 */
	static Class cachedClass = null;

	/**
	 * XORs each character with a key picked by its index mod 5, e.g. index 0 uses 34 and index 6
	 * uses 46. The output has the input's length, and applying it twice gives back the input.
	 */
	private static String decodeString(String input) {
		char[] intArray = input.toCharArray();

		int iLen = intArray.length;
		// XOR each character with a key that cycles over five values
		for (int blank = 0; blank < iLen;) {
			int key;
			switch (blank % 5) {
			case 0:
				key = 34;
				break;
			case 1:
				key = 46;
				break;
			case 2:
				key = 91;
				break;
			case 3:
				key = 38;
				break;
			default:
				key = 78;
				break;
			}
			intArray[blank] ^= key;
			blank++;
		}
		String clearText = new String(intArray);
		return clearText;
	}

}
