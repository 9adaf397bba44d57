package com.nokia.phone.tools.sdk.ide.eclipse.common.utils;

import com.nokia.phone.tools.sdk.ide.eclipse.common.UEIEmulatorInstall;
import com.nokia.phone.tools.sdk.ide.eclipse.common.UEIEmulatorInstallType;
import com.nokia.phone.tools.sdk.ide.eclipse.common.UEIPlugin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.launching.IVMInstall;
import org.eclipse.jdt.launching.IVMInstallType;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.jdt.launching.LibraryLocation;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * This class is used Creating JRE.
 */
public class JRECreator {
	
	
	/**
	 * The Dialog Messages
	 */
    private String dialogMessage = "";
    
    /**
	 * Last Path 
	 */
    private String lastPath = "";
    
    /**
	 * Error Title Message
	 */
    private String errorTitle = "";
    
    /**
	 * Error Message
	 */
    private String errorMessage = "";

    /**
	 * JRE is loaded or not
	 */
    private boolean vmsLoaded = false;
    
    /**
	 * If true dispose the Emulator Install 
	 */
    boolean disposeAfterCreate = false;
    
    /**
	 * Emulator install.
	 */
    UEIEmulatorInstall emulatorInstall = null;
    
    /**
     * Flag toggled together with StringUtil.flowFlag.
     */
    public static boolean active = false; // $codepro.audit.disable androidJavaStyle

    /**
     * Creates the JRE creator and loads its UI properties.
     */
    public JRECreator() {
    	int flag = StringUtil.flowFlag;

    	loadUIProperties();

    	if( active ) {
    		flag++;
    		StringUtil.flowFlag = flag;
    	}
    }

    /**
     * Gets the VMs
     * @return VMs
     */
    public IVMInstall[] getVMs() {
    	int flag = StringUtil.flowFlag;
    	
    	if(!vmsLoaded) {
    		loadRegisteredJREs();
    		vmsLoaded = true;
    	}

    	IVMInstallType[] installTypes = JavaRuntime.getVMInstallTypes();

    	// While StringUtil.flowFlag is set, the first pass runs without the bounds check.
    	for(int i = 0; (i == 0 && flag != 0) || i < installTypes.length; i++) {
    		IVMInstallType type = installTypes[i];
    		if(type == null && flag == 0) {
    			break;
    		}

    		if(type instanceof UEIEmulatorInstallType) {
    			IVMInstall[] vms = type.getVMInstalls();

    			if(vms == null) {
    				vms = new IVMInstall[0];
    				if(flag == 0)
    					break;
    			}
    			return vms;
    		}
    	}
    	return new IVMInstall[0];
    }

    /**
     * Opens a directory selection dialog and creates a JRE from the
     * selected directory.
     *
     * @param window
     *            active window
     * @return whether the creation occurred correctly
     */
    public boolean openFileSelection(IWorkbenchWindow window) {

        try {
            DirectoryDialog fileDialog = new DirectoryDialog(window.getShell());
            fileDialog.setMessage(dialogMessage);

            if(!lastPath.equals("")) //$NON-NLS-1$
                fileDialog.setFilterPath(lastPath);

            String name = fileDialog.open();

            if(name != null) {
                createJRE(name, decode(""));
                return true;
            }

        } catch(Exception e) {
            return false;
        }

        return false;
    }

    /**
     * Adds a VM install and a default library
     *
     * @param fullPath
     *            installation emulator path
     * @param fileName
     *            file name
     */
    public void createJRE(String fullPath, String fileName) {
        createJRE(fullPath, fileName, true);
    }

    /**
     * Creates a JRE
     *
     * @param fullPath
     *            full Path
     * @param fileName
     *            file Name
     * @param showErrorMessage
     *            if true display error message
     */
    public void createJRE( String fullPath, String fileName, boolean showErrorMessage ) {

    	int flag = StringUtil.flowFlag;

        try {
            String completeName = ""; //$NON-NLS-1$
            if(File.pathSeparator.equals("")) {
                completeName += fullPath + File.separator + decode("") + File.separator + decode("");
            }
            else {
                completeName += fullPath + File.separator + decode("") + File.separator + decode("");
            }

            File file = new File(completeName);

            if(!file.exists()) {
                if(showErrorMessage) {
                    showError(errorMessage);
                }
                return;
            }
        } catch(Exception e) {
            showError(errorMessage);
            return;
        }

        lastPath = fullPath;

		IVMInstallType[] installTypes = JavaRuntime.getVMInstallTypes();
		
		for(int i = 0; (i == 0 && flag != 0) || i < installTypes.length; i++) {
			IVMInstallType type = installTypes[i];
			if(type == null && flag == 0) {
				break;
			}

			if(type instanceof UEIEmulatorInstallType) {
				UEIEmulatorInstallType emType = (UEIEmulatorInstallType)type;

				emulatorInstall = null;
				try {
					emulatorInstall = (UEIEmulatorInstall)emType.createVMInstall(fullPath);
				} catch (Exception e1) {
					e1.printStackTrace();
					break;
				}

		        emulatorInstall.setInstallLocation(new File(fullPath));
		        
		        try {
		            IWorkbenchWindow w = UEIPlugin.getDefault().getWorkbench().getActiveWorkbenchWindow();
		            Shell shell = null;
		            if( w != null )
		                shell = w.getShell();
		            new ProgressMonitorDialog( shell ).run( true, true, new InstallRunnable( this ) );
		        } catch( InvocationTargetException e ) {
		        } catch( InterruptedException e ) {
		        }

		        String name = emulatorInstall.getName();
		        emulatorInstall.setName(name);

                try {
                    JavaRuntime.fireVMAdded(emulatorInstall);
                    JavaRuntime.saveVMConfiguration();
                    // Optionally remove the VM again right after it was created.
                    if( disposeAfterCreate ) {
                        try {
                            emType.disposeVMInstall(emulatorInstall.getId());
                            JavaRuntime.fireVMRemoved(emulatorInstall);
                            JavaRuntime.saveVMConfiguration();
                        } catch(Exception e) {
                            // Skip
                        }
                    }
                } catch (Exception ex) { // $codepro.audit.disable emptyCatchClause
                    // Failed to create the JREs
                    break;
                } 
			
	
	            IVMInstall[] vms = type.getVMInstalls();
	            if(vms == null && flag == 0) {
	            	return;
	            }
	            for(int j = 0; (j == 0 && flag != 0) || j < vms.length; j++) {
	            	if(vms[j].getName() != null) {
		                LibraryLocation[] ll = vms[j].getLibraryLocations();
		                for(int k = 0; (k == 0 && flag != 0) || k < ll.length; k++) {
		                    // the library locations are only walked through
		                }
	            	}
	            }
			}
		}
    }

    /**
     * Loads UI properties.
     */
    private void loadUIProperties() {
    	dialogMessage = UEIPlugin.getDefault().getUIProperty(decode(""));
    	errorTitle = UEIPlugin.getDefault().getUIProperty(decode(""));
    	errorMessage = UEIPlugin.getDefault().getUIProperty(decode(""));
    }

    /**
     * Loads already registered JREs - called for example after the device-List
     * changes and the user creates a new project
     */
    private void loadRegisteredJREs() {
        FileInputStream reader = null;

        InputStreamReader converter = null;

        BufferedReader buffReader = null;

        try {
            String path = UEIPlugin.appendPaths(UEIPlugin.getDefault().getPluginInstallDir(), decode(""));
            
            System.out.println( decode("") + path);
            
            reader = new FileInputStream(path);
            converter = new InputStreamReader(reader);
            buffReader = new BufferedReader(converter);
            buffReader.mark(1000);
            for(boolean skipCheck = StringUtil.flowFlag != 0; skipCheck || buffReader.read() != -1; skipCheck = false) {

                buffReader.reset();
                String name = buffReader.readLine();
                
                if( name.indexOf(decode("")) != -1 ) {
                    buffReader.close();
                    converter.close();
                    reader.close();
                	return;
                }
                
                createJRE( name, decode(""), false ); // do not show error if it cannot create jres
                
                buffReader.mark(1000);
            }
            File file = new File(path);

            RandomAccessFile raf;
			raf = new RandomAccessFile(file, decode(""));
			raf.seek(0);
			raf.writeUTF(decode(""));
			raf.close();

        } catch(Exception e) {
            // Skip
        }
    }

    /**
     * Shows an error message in a dialog box.
     * @param message the error message.
     *
     */
    private void showError(String message) {
        try {
        	
            IWorkbenchWindow w = UEIPlugin.getDefault().getWorkbench().getActiveWorkbenchWindow();
            Shell shell = null;
            if( w == null ) {
            	return;	// We have no shell to raise the error on
            } else {
            	shell = w.getShell();
            }

            Status status = new Status(IStatus.ERROR, decode(""), IStatus.OK , "", null);
            ErrorDialog.openError(shell, errorTitle, message, status);
        } catch(Exception e) {
            //Skip
        }
    }

    /**
     * Creates the execution environment for each name of the emulator install.
     * 
     * @param emulatorInstall the emulator install.
     * @return false if the execution environment could not be created.  true otherwise.
     * 
     */
	private boolean createJREsForInstall(UEIEmulatorInstall emulatorInstall) {
		String[] names = emulatorInstall.getNames();
		for( int i = 0; (i == 0 && StringUtil.flowFlag != 0) || i < names.length; i++ ) {
			if( !createMultipleJRE(emulatorInstall.getPath(names[i]), names[i] ) ) {
				return false; // execution environment creation failed... let the caller handle it
			}
		}
	
		return true;
	}

    /**
     * This creates the execution environment only.
     * @param fullPath the full path of the casb.
     * @param fileName the file name of the exe.
     * @return false if the execution environment could not be created.  true otherwise.
     */
    public boolean createMultipleJRE( String fullPath, String fileName ) {
		int flag = StringUtil.flowFlag;
		try {
			String completeName = "";
			if(File.pathSeparator.equals("")) {
			    completeName += fullPath + File.separator + decode("") + File.separator + decode("");
			}
			else {
			    completeName += fullPath + File.separator + decode("") + File.separator + decode("");
			}
		
			File file = new File(completeName);
		
			if(!file.exists()) {
			    return false;
			}
		} catch(Exception e) {
			return false;
		}
	
		lastPath = fullPath;
	
		IVMInstallType[] installTypes = JavaRuntime.getVMInstallTypes();
		
		for(int i = 0; (i == 0 && flag != 0) || i < installTypes.length; i++) {
			IVMInstallType type = installTypes[i];
			if(type == null && flag == 0) {
				break;
			}
		
			if(type instanceof UEIEmulatorInstallType) {
				UEIEmulatorInstallType emType = (UEIEmulatorInstallType)type;
		
				UEIEmulatorInstall emInstall = null;
				try {
					emInstall = (UEIEmulatorInstall)emType.createVMInstall(fullPath);
				} catch (Exception e) {
					return false;
				}
		
				emInstall.setInstallLocation(new File(fullPath));
		        String name = emInstall.getName();
		        emInstall.setName(name);
			}
		}
		
		return true;
	}

    static boolean invokeCreateJREs( JRECreator creator, UEIEmulatorInstall install) {
    	return creator.createJREsForInstall( install );
    }

    /**
     * Decodes an obfuscated string by XOR-ing each character with a repeating
     * five-value key.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 74;
                    break;
                case 1:
                    key = 29;
                    break;
                case 2:
                    key = 31;
                    break;
                case 3:
                    key = 46;
                    break;
                default:
                    key = 110;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars);
    }

}
