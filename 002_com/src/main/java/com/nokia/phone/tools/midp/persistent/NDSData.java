/*
 * Lazily created singleton that holds the installation, library and module paths plus the
 * Repository of saved project settings. loadRepositoryFromDisk reads configuration/settings.xml
 * under the installation path and pushes the stored directories and files into the ProjectManager
 * singleton. writeRepositoryToDisk goes the other way: it rebuilds two sections from
 * ProjectManager's current values and writes the file back. getInstallationPath returns the path
 * given to the setter, or else derives one from where this class was loaded. getRepository loads
 * the settings on first use.
 */
package com.nokia.phone.tools.midp.persistent;

import com.nokia.phone.tools.midp.project.ProjectManager;
import com.nokia.phone.tools.midp.util.FileManipulator;
import com.nokia.phone.tools.midp.util.Repository;
import com.nokia.phone.tools.midp.util.RepositoryException;
import com.nokia.wtk.util.PropertyEditors;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class NDSData {

    /**
     * Created on the first getData call and shared afterwards, so every caller sees the same paths
     * and repository.
     */
    private static NDSData instance = null;

    private String installationPath = null;
    private String libraryDirectory = null;
    private String moduleDirectory = null;

    /**
     * Null until loadRepositoryFromDisk runs; getRepository triggers that lazily.
     */
    private Repository repository = null;
    public static boolean toggleFlag = false; 
    private NDSData() {
    }

    public static NDSData getData() {
        if (instance == null) {
            instance = new NDSData();
        }
        return instance;
    }

    /**
     * Loads the persistent project settings from the installation's settings file.
     */
    public void loadRepositoryFromDisk() throws RepositoryException {
        File file; 
	boolean initialState= toggleFlag;
        // A fresh repository replaces any earlier one before reading, so if read throws, the field
        // still holds this new object and getRepository returns it rather than null.
        repository = new Repository();

        file = new File(getInstallationPath() + "/configuration/settings.xml");
        // Without a settings file, ProjectManager is left untouched and the repository stays
        // empty.
        if (file.exists()) {
            repository.read(file);
            // Directory values are passed through as read; a null here lets ProjectManager answer
            // with its own fallbacks, such as the user home directory.
            ProjectManager.getProjectManager().setWorkingDirectory( repository.get("Project directories", "Working directory"));
            ProjectManager.getProjectManager().setClassPath( repository.get("Project directories", "Class path"));
            ProjectManager.getProjectManager().setSourcePath( repository.get("Project directories", "Source path"));
            ProjectManager.getProjectManager().setResourcePath( repository.get("Project directories", "Resource path"));
            ProjectManager.getProjectManager().setPreverifyDirectory( repository.get("Project directories", "Preverify directory"));
            // File entries are applied only when the stored path still exists on disk; otherwise
            // the setter is skipped and ProjectManager keeps whatever file it held before.
            String path = repository.get("Project files", "Project JAD");
            if (path != null) {
                file = new File(path);
                if (file.exists()) {
                    ProjectManager.getProjectManager().setJADFile( file);
                }
            }
            path = repository.get("Project files", "Active file");
            if (path != null) {
                file = new File(path);
                if (file.exists()) {
                    ProjectManager.getProjectManager().setActiveFile( file);
                }
            }
            path = repository.get("Project files", "Project main class");
            if (path != null) {
                file = new File(path);
                if (file.exists()) {
                    ProjectManager.getProjectManager().setMainClassFile( file);
                }
            }
        }
	if(PropertyEditors.I) {
	    toggleFlag = !initialState;
	}
    }

    public String getLibraryDirectory() {
        return libraryDirectory;
    }

    public String getModuleDirectory() {
        return moduleDirectory;
    }

    
    public void setLibraryDirectory(String libraryDirectory) {
        this.libraryDirectory = libraryDirectory;
    }
    
    public void setModuleDirectory(String moduleDirectory) {
        this.moduleDirectory = moduleDirectory;
    }
    
    public void setInstallationPath(String installationPath) {
        this.installationPath = installationPath;
    }

    /**
     * used for loading various information
     * 
     * @return path to directory where tools are installed
     */
    public String getInstallationPath( ) {
	String ret = null;
	boolean initialState=toggleFlag;
        // A path set explicitly wins; otherwise it is derived from the code source on every call,
        // because the result is not stored back into installationPath.
        if (installationPath != null) {
            return installationPath;
        }
	String encoding="";
        // Start from the file part of the code source URL, e.g. /opt/tools/bin/tools.jar, still
        // percent-encoded, so a space appears as %20.
        ret = getClass().getProtectionDomain().getCodeSource().getLocation().getFile();
	// support white space and unicode characters
        try{
               // The stream is opened only so the reader can report the platform default charset
               // name; closing the reader closes the stream too.
               InputStream in = getClass().getProtectionDomain().getCodeSource().getLocation().openStream();
               
	       InputStreamReader isr=new InputStreamReader(in);
	       encoding = isr.getEncoding();
	       isr.close();
               // Percent escapes are decoded with that charset. The string is then turned back
               // into bytes with the default charset and reread as UTF-8, and only the first line
               // is kept.
               ret = URLDecoder.decode(ret,encoding);	
	       
               ByteArrayInputStream bais = new ByteArrayInputStream(ret.getBytes());
	       BufferedReader myInput = new BufferedReader(new InputStreamReader(bais, "UTF8"));
	       ret = myInput.readLine();

            }catch(UnsupportedEncodingException e){
                 System.out.println( "Path with special characters not converted" );
            }catch(IOException e){
                 System.out.println( "Path with special characters not converted" );
            }

            String os = System.getProperty("os.name").toLowerCase();
            // On Linux the jar name is cut off: /opt/tools/bin/tools.jar becomes /opt/tools/bin.
            if (os.startsWith("linux")) {
                ret = ret.substring(0, ret.lastIndexOf("/"));
		if(!initialState) {
		  return ret;
		}
            }
            // A leading slash or backslash is dropped as well, so a Windows location such as
            // /C:/tools/bin/tools.jar yields C:/tools/bin.
            if ( ret.charAt(0)=='/' || ret.charAt(0)=='\\' ) {
                ret = ret.substring(1, ret.lastIndexOf("/"));
		if(!initialState) {
                    return ret;
		}
            }
            ret = ret.substring(0, ret.lastIndexOf("/"));
	return ret;
	  
    }

    public Repository getRepository() {
        if (repository == null) {
            // Any RepositoryException is swallowed, so callers get whatever the failed load left
            // in the field.
            try {
                loadRepositoryFromDisk();
            } catch (RepositoryException ex) {
            }
        }
        return repository;
    }

    public void writeRepositoryToDisk() throws RepositoryException {
	boolean initialState=toggleFlag;
        // The repository must already be loaded, because it is used directly. Values come from
        // ProjectManager getters, which substitute defaults: an unset class path is saved as the
        // user home directory. Asking for the preverify directory may also create a
        // preverified-temp folder under the installation path.
        String workingDirectory = ProjectManager.getProjectManager().getWorkingDirectory();
        String classPath = ProjectManager.getProjectManager().getClassPath();
        String sourcePath = ProjectManager.getProjectManager().getSourcePath();
        String resourcePath = ProjectManager.getProjectManager().getResourcePath();
        String preverifyDirectory = ProjectManager.getProjectManager().getPreverifyDirectory();
        File jadFile = ProjectManager.getProjectManager().getJADFile();
        File mainClassFile = ProjectManager.getProjectManager().getMainClassFile();
        File activeFile = ProjectManager.getProjectManager().getActiveFile();

        // The whole section is dropped and rebuilt, so keys whose values are now null or empty do
        // not survive from the previous file.
        if (repository.hasSection("Project directories")) {
            repository.removeSection("Project directories");
        }
        if (workingDirectory != null && workingDirectory.length() > 0) {
            repository.put("Project directories", "Working directory", workingDirectory );
        }
        if (classPath != null && classPath.length() > 0) {
            repository.put("Project directories", "Class path", classPath);
        }
        if (sourcePath != null && sourcePath.length() > 0) {
            repository.put("Project directories", "Source path", sourcePath);
        }
        if (resourcePath != null && resourcePath.length() > 0) {
            repository.put("Project directories", "Resource path", resourcePath );
        }
        if (preverifyDirectory != null && preverifyDirectory.length() > 0) {
            repository.put("Project directories", "Preverify directory", preverifyDirectory );
        }
        // Files are stored as absolute paths, and only when they exist now; missing ones simply
        // disappear from the section.
        if (repository.hasSection("Project files")) {
            repository.removeSection("Project files");
        }
        if (jadFile != null && jadFile.exists()) {
            repository.put("Project files", "Project JAD", jadFile.getAbsolutePath());
        }
        if (mainClassFile != null && mainClassFile.exists()) {
            repository.put("Project files", "Project main class", mainClassFile.getAbsolutePath() );
        }
        if (activeFile != null && activeFile.exists()) {
            repository.put("Project files", "Active file", activeFile.getAbsolutePath());
        }
        File file = new File(getInstallationPath() + "/configuration/settings.xml");

        // The settings file is created first when absent, and an IOException is rethrown as a
        // RepositoryException carrying its text.
        if (!file.exists()) {
            try {
                FileManipulator.createFile(file);
            } catch (IOException ex) {
                throw new RepositoryException(ex.toString());
            }
        }
        repository.write( file);
	if(initialState) {
	   PropertyEditors.I =  !PropertyEditors.I ;
	}
    }
}
