/*
 * Represents one emulator installation as a JDT VM install, with most details read from a
 * UEIEmulatorProperties object built when the install location is set. Getters that dereference
 * those properties, such as getProfile, getNames and setDevice, need setInstallLocation to have
 * succeeded first. Boot library locations are computed once and cached: they come from a boot
 * class path property, read per device when the installation has multiple devices, or else from a
 * library entry in a properties file. getVMRunner picks a MIDP or PP runner from the profile text.
 */
package com.nokia.phone.tools.sdk.ide.eclipse.common;

import com.nokia.phone.tools.sdk.ide.eclipse.midp.MIDPRunner;
import com.nokia.phone.tools.sdk.ide.eclipse.pp.PPRunner;

import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.util.Properties;

import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.launching.IVMInstall;
import org.eclipse.jdt.launching.IVMInstallType;
import org.eclipse.jdt.launching.IVMRunner;
import org.eclipse.jdt.launching.LibraryLocation;

/**
 * VM install object for UEI emulators.
 *
 */
public class UEIEmulatorInstall implements IVMInstall {
  
  private UEIEmulatorInstallType installType;
  private String id;
  private String name;
  private File installLocation;
  private LibraryLocation[] libraryLocations;
  private URL javadocLocation = null;
  private UEIEmulatorProperties properties;
  private boolean multipleDevice = false;
  private String device = "";
  public String[] bootpaths = null;
  public static int flag = 0;
  
  /**
   * The profile is lowercased and searched for a substring; a match selects MIDPRunner, and
   * anything else gets PPRunner.
   */
  public IVMRunner getVMRunner(String launchmode) {
    if (getProfile().toLowerCase().indexOf(decode("")) != -1)
      return new MIDPRunner(this, launchmode);
    return new PPRunner(this, launchmode);
  }
  
  public UEIEmulatorInstall(UEIEmulatorInstallType type, String id) {
    this.installType = type;
    this.id = id;
  }
  
  public String getId() {
    return id;
  }
  
  public String getName() {
    // Once properties exist, their name wins over any name given to setName.
    if (properties == null) {
      if (name != null) { return name; }
      else return null;
    } else return properties.getName();
  }
  
  public void setName(String name) {
    this.name = name;
  }
  
  public File getInstallLocation() {
    return installLocation;
  }
  
  public void setInstallLocation(File file) {
    installLocation = file;
    // If parsing throws, the exception is swallowed: installLocation is updated, but properties
    // and multipleDevice keep their previous values.
    try {
      properties = new UEIEmulatorProperties(file);
      multipleDevice = properties.is_multiple;
    } catch (Exception e) {

    }
  }
  
  public IVMInstallType getVMInstallType() {
    return installType;
  }

  public LibraryLocation[] getLibraryLocations() {
    // The first call with properties present computes the list and stores it in the cache.
    if (properties != null && libraryLocations == null) {
      String bootClass = null;
      // device is whatever setDevice last stored, initially the empty string.
      if (multipleDevice) {
        bootClass = properties.getUEIProperty(decode(""),device);
      } else {
        bootClass = properties.getUEIProperty(decode(""));
      }
      
      if (bootClass == null) {
        // The fallback result is cached even when null, so a null result is recomputed on the next
        // call.
        return libraryLocations = loadLibraryLocations();
      } else {
        // Each token that tokenize returns for the ',' delimiter becomes one LibraryLocation with
        // empty source paths; two tokens give a two-element array.
        bootpaths = properties.tokenize(bootClass,',');
        libraryLocations = new LibraryLocation[bootpaths.length];      
        for (int i = 0; i < libraryLocations.length; ++i) {
          libraryLocations[i] = new LibraryLocation(new Path(bootpaths[i]), Path.EMPTY, Path.EMPTY);
        }
      }
      
      return libraryLocations;
    }
    
    // A cached array, including one supplied through setLibraryLocations, is returned unchanged.
    if (libraryLocations != null) { return libraryLocations; }
    
    if(properties != null) {
      String bootClass = null;
      if (multipleDevice) {
        bootClass = properties.getUEIProperty(decode(""),device);
      } else {
        bootClass = properties.getUEIProperty(decode(""));
      }
      
      if (bootClass == null) {
        return libraryLocations = loadLibraryLocations();
      } else {
        bootpaths = properties.tokenize(bootClass,',');
        libraryLocations = new LibraryLocation[bootpaths.length];      
        for (int i = 0; i < libraryLocations.length; ++i) {
          libraryLocations[i] = new LibraryLocation(new Path(bootpaths[i]), Path.EMPTY, Path.EMPTY);
        }
      }
      return libraryLocations;

    } else
      return null;

  }
  
  private LibraryLocation[] loadLibraryLocations() {
    try {
      String path = getInstallLocation().getAbsolutePath();
      // The properties file sits in the install directory, named after the emulator name plus a
      // suffix; any I/O or lookup failure returns null.
      File f = new File(getInstallLocation()+File.separator+properties.getName()+decode(""));
      Properties pro = new Properties();
      pro.load(new FileInputStream(f));
      String sub = pro.getProperty(decode(""));        
      path += File.separator+sub;        
      LibraryLocation ll = new LibraryLocation(new Path(path), Path.EMPTY, Path.EMPTY);
      return new LibraryLocation[] {ll};
    } catch (Exception e) {
      return null;
    }
  }
  
  /**
   * Passing null clears the cache, so the next getLibraryLocations call recomputes it.
   */
  public void setLibraryLocations(LibraryLocation[] locations) {
    libraryLocations = locations;
  }
  
  public void setJavadocLocation(URL url) {
    javadocLocation = url;
  }
  
  public URL getJavadocLocation() {
    return javadocLocation;
  }
  
  public UEIEmulatorProperties call_getVMProperties() {
    return properties;
  }
  
  public boolean isMultipleDevice() {
    return multipleDevice;
  }
  
  /**
   * Requires properties to be non-null; an already cached libraryLocations is not cleared by a
   * device change.
   */
  public void setDevice(String devicename) {
    this.device = devicename;
    this.properties.setDeviceToUse(devicename);
  }
  
  public String[] getNames() {
    return properties.getNames();
  }
  
  /**
   * Returns no extra VM arguments, and setVMArguments discards whatever it receives.
   */
  public String[] getVMArguments() {
    return null;
  }
  
  public void setVMArguments(String[] args) {
  }
  
  public String getPath(String deviceName) {
    return this.properties.getInstallPathForDevice(deviceName);
  }
  
  public String getProfile() {
    return properties.getProfile();
  }
  
  public String getConfiguration() {
    return properties.getConfiguration();
  }
  
  private static String decode(String s) {
    char[] c = s.toCharArray();
    
    for (int i = 0; i < c.length; ++i) {
      c[i] ^= (i % 5 == 0 ? 0x66 : i % 5 == 1 ? 0x1b : i % 5 == 2 ? 0x3a : i % 5 == 3 ? 0x50 : 0x6e);
    }
    
    return new String(c);
  }
}
