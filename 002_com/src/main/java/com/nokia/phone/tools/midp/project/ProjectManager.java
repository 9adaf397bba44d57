/*
 * Lazily created singleton that holds the current project's directories and its JAD, main class
 * and active files. NDSData fills it from the settings file and reads it back when saving. Path
 * getters substitute defaults for unset values: the user home directory, the parent of the class
 * path, or a preverify folder under the installation path. The getProject and setProject methods
 * simply delegate to the plain accessors.
 */
package com.nokia.phone.tools.midp.project;

import com.nokia.phone.tools.midp.persistent.NDSData;

import java.io.File;

public class ProjectManager {

    private static ProjectManager instance = null;

    private String workingDirectory = null;
    private String classPath = null;
    private String resourcePath = null;
    private String sourcePath =null;
    private String preverifyDirectory = null;
    private File jadFile = null;
    private File mainClassFile = null;
    private File activeFile = null;
	public static boolean toggleFlag;
    
    private  ProjectManager() {	
        
    }
    
    public static ProjectManager getProjectManager() {
        if (instance == null) {
            instance = new  ProjectManager();
        }
        return instance;
    }
    
    /**
     * True only when all five paths are set and the working, class, resource and source paths name
     * existing directories; the preverify directory is checked for null but not on disk.
     */
    public boolean arePathsSet( ){
        if( workingDirectory == null || 
             classPath == null || 
             resourcePath == null || 
             sourcePath == null || 
             preverifyDirectory == null) {
            return false;
        } else {	       
            File workingDir = new File( workingDirectory);
            File classDir = new File( classPath );
            File resource = new  File( resourcePath );
            File source = new File( sourcePath );	       
            if( !(workingDir.exists() && workingDir.isDirectory() ) || 
                    !(classDir.exists() && classDir.isDirectory() ) ||
                    !( resource.exists() && resource.isDirectory() ) || 
                    !( source.exists() && source.isDirectory() ) ) {		   		    
                return false;
            }
        }
        return true;
    }

    /**
     * An unset working directory falls back to the class path's parent, e.g. /home/u/proj/classes
     * gives /home/u/proj, and to the user home directory when the class path is unset too.
     */
    public String getWorkingDirectory() {
        if (workingDirectory != null) {
            return workingDirectory;
        } else {
            if (classPath != null) {
                return new File(classPath).getParentFile().getAbsolutePath();
            } else {
                return System.getProperty("user.home");
            }
        }
    }
    
    public String getClassPath() {
        if(classPath != null)
            return classPath;
	return System.getProperty("user.home");
    }
    public String getSourcePath() {
        if(sourcePath  != null)
            return sourcePath;
        return System.getProperty("user.home");
    }
    public String getResourcePath() {
        if(resourcePath  != null) {
            return resourcePath;
        }
        return System.getProperty("user.home");
    }
    public File getJADFile(){
        return jadFile;
    }
    public File getMainClassFile(){
        return mainClassFile;
    }   
    public File getActiveFile() {
        return activeFile;
    }
    
	/**
	 * The installation path is computed even when preverifyDirectory is set. With no stored value,
	 * installPath/preverified-temp is returned if it exists or can be created with mkdir, and the
	 * installation path itself if mkdir fails. Nothing is cached, so each call repeats the check.
	 */
	public String getPreverifyDirectory() {
	  String files = NDSData.getData().getInstallationPath();
      if( preverifyDirectory != null)
        return preverifyDirectory;
      else {
        if( (new File(files + "/preverified-temp")).exists())
        {
          return  ( files+ "/preverified-temp"); 
        }
        if( (new File(files + "/preverified-temp")).mkdir())
        { return  ( files + "/preverified-temp"); 
        }
        else
          return files; 
      }    
      
	}
    
    /**
     * Setters store values without validation; arePathsSet is the check for usable directories.
     */
    public void setWorkingDirectory(String workingDirectory) {
        this.workingDirectory = workingDirectory;
    }
    public void setClassPath(String classPath) {
        this.classPath = classPath;
    }
    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }
    public void setResourcePath(String resourcePath){
        this.resourcePath = resourcePath;
    }
    public void setJADFile(File jadFile){
        this.jadFile = jadFile;
    }
    public void setMainClassFile(File mainClassFile){
        this.mainClassFile = mainClassFile;
    }
    public void setActiveFile(File activeFile) {
        this.activeFile = activeFile;
    }
    public void setPreverifyDirectory( String preverifyDirectory){
        this.preverifyDirectory = preverifyDirectory;
    }
    public File getProjectActiveFile() {
	return getActiveFile();
    }
   
    public File getProjectJADFile() {
        return getJADFile();
    }
  
    public File getProjectMainClassFile() {
        return getMainClassFile();
    }
 
    public String getProjectClassPath() {
        return getClassPath();
    }
 
    public void setProjectClassPath(String classPath) {
        setClassPath(classPath);
    }
 
    public void setProjectActiveFile(File file) {
        setActiveFile(file);
    }

    public void setProjectJADFile(File file) {
        setJADFile(file);
    }

    public void setProjectMainClassFile(File file) {
        setMainClassFile( file);
    }
}
