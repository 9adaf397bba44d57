/*
 * Installer custom action that keeps the installation registry in step with a product's install
 * and uninstall. On install it resolves installer variables into paths and has
 * InstalledLocationUpdater write the install locations into the product's update file. It then
 * appends that file's product to the registry through InstallationRegistryAppender and records the
 * registry path and product name in the installer log. On uninstall it reads those two values back
 * from the uninstaller log and has InstallationRegistrySubtracter remove the product by name. The
 * resolved values live in static fields shared by both paths.
 */
package com.nokia.nmit.installer.registrar;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.CustomError;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.NonfatalInstallException;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;

public class InstallationRegistryManager extends CustomCodeAction
{
	private static final String INSTALL_MESSAGE =
		"Installation Registry Manager active during INSTALL...";

	private static final String UNINSTALL_MESSAGE =
		"Installation Registry Manager active during UN-INSTALL...";
	
	/**
	 * The $-delimited constants are passed to substitute, and the resolved strings are kept in the
	 * matching static fields.
	 */
	private static String INSTALLATION_REGISTRY_FILE = "$INSTALLATION_REGISTRY_FILE$";
	private static String INSTALLATION_REGISTRY_FILE_ERROR =
		"The installation registry file is missing!";

	private static String  insRegPathFileString = null;
	
	private static String INSTALLATION_REGISTRY_EXECUTABLE = "$INSTALLATION_REGISTRY_EXECUTABLE$";
	
	private static String insRegExecutable = null;
	
	private static String INSTALLATION_REGISTRY_UPDATE = "$INSTALLATION_REGISTRY_UPDATE$";
	private static String INSTALLATION_REGISTRY_UPDATE_ERROR =
		"The update file for installation registry is missing!";
	
	private static String  insRegUpdateFileString = null;
	
	private static String INSTALLATION_REGISTRY_NAME = "$INSTALLATION_REGISTRY_NAME$";
	
	private static String insRegProdNameString = null;
	
	private static String INSTALLATION_REGISTRY_EXECUTABLE_PATH =
		"$INSTALLATION_REGISTRY_EXECUTABLE_PATH$";
	
	private static String  insRegExecPathString = null;
	
	private static String USER_INSTALL_DIR = "$USER_INSTALL_DIR$";
	private static String usrInsDir = null;

	private static String USER_HOME = "$USER_HOME$";
	
	public void install( InstallerProxy ip ) throws InstallException
	{
		insRegExecPathString = ip.substitute(
			INSTALLATION_REGISTRY_EXECUTABLE_PATH );
		
		// usrInsDir is used twice: as the directory holding the update file and as the install
		// location handed to the updater.
		usrInsDir = ip.substitute(USER_INSTALL_DIR);
		
		// The platform's separator joins them. For example, C:\App and reg.xml give
		// C:\App\reg.xml on Windows.
		insRegUpdateFileString =  usrInsDir + File.separator + ip.substitute(INSTALLATION_REGISTRY_UPDATE);

		insRegPathFileString = ip.substitute(INSTALLATION_REGISTRY_FILE);
		
		insRegProdNameString = ip.substitute(INSTALLATION_REGISTRY_NAME);
		
		insRegExecutable = ip.substitute(INSTALLATION_REGISTRY_EXECUTABLE);
		
		/*
		 * if the update file exists in the $USER_INSTALL_DIR$, proceed with the
		 * installation of the product to the Installation Registry
		 */
		File file = new File( insRegUpdateFileString );
	
		if ( file.exists() && file.isFile() )	{
			
			// The update file is rewritten before the registry file is checked. If the registry is
			// missing, the update file has already been changed when the exception below is
			// thrown.
			InstalledLocationUpdater ilu = new InstalledLocationUpdater();
			ilu.modifyUpdateFile( insRegUpdateFileString,
					insRegExecutable, usrInsDir, insRegExecPathString );
			/*
			 * proceed with the installation of the product to the Installation Registry
			 */
			file = new File( insRegPathFileString );

			if ( file.exists() && file.isFile() )	{	
				
				InstallationRegistryAppender ira = new InstallationRegistryAppender();
				ira.appendToInstallationRegistry(
					insRegUpdateFileString, insRegPathFileString );

				// The two strings are written in the order uninstall reads them back with readUTF.
				// Changing the order on either side swaps the path and the product name.
				try {
					DataOutput out = ip.getLogOutput();

					out.writeUTF( insRegPathFileString );
					out.writeUTF( insRegProdNameString );
				}
				catch( IOException ioe ) {
					throw new NonfatalInstallException( ioe.getMessage() );
				}
			}
			else {
			 	throw new NonfatalInstallException( INSTALLATION_REGISTRY_FILE_ERROR );
			 }
		}
		else{
			// get the CustomError service
			CustomError customError = ( CustomError )ip.getService(
				customErrorClass == null ? ( customErrorClass
					= loadClass( "com.zerog.ia.api.pub.CustomError" ) ) : customErrorClass );

			// add an error to the customError service.
			customError.appendError( INSTALLATION_REGISTRY_UPDATE_ERROR, 97 );

			// log description
			customError.setLogDescription("User Alert: ");

			// remedial text description
			customError.setRemedialText(
				"Your Installation Registry was not updated. Report problem to Forum Nokia."
			);

			// log the error
			customError.log();}

		}

	public void uninstall( UninstallerProxy up ) throws InstallException
	{
		try {
				DataInput in = up.getLogInput();
	            
				// These values come from the uninstall log rather than from substitute, restoring
				// the registry path and product name recorded at install time.
				insRegPathFileString = in.readUTF();
				insRegProdNameString = in.readUTF();
		}
		catch( IOException ioe ) {
				throw new NonfatalInstallException( ioe.getMessage() );
				}
	
		File file = new File( insRegPathFileString );
        
		if ( file.exists() && file.isFile() )	{	
			InstallationRegistrySubtracter irs = new InstallationRegistrySubtracter();
			irs.subtractFromInstallationRegistry(
				insRegPathFileString, insRegProdNameString );
		}
		else {
				throw new NonfatalInstallException( INSTALLATION_REGISTRY_FILE_ERROR );
				}
	}

	public String getInstallStatusMessage()
	{
		return INSTALL_MESSAGE;
	}

	public String getUninstallStatusMessage()
	{
		return UNINSTALL_MESSAGE;
	}
	
	/**
	 * Turns a missing class into NoClassDefFoundError, an unchecked error, so the lazy lookup of
	 * customErrorClass in install needs no checked-exception handling.
	 */
	static Class loadClass( String n )
	{
		try {
		    return Class.forName( n );
		}
		catch ( ClassNotFoundException e ) {
		    throw new NoClassDefFoundError( e.getMessage() );
		}
	}

	/**
	 * Caches the CustomError class after its first lookup in install; it stays null until that
	 * branch runs.
	 */
	static Class customErrorClass;
}
