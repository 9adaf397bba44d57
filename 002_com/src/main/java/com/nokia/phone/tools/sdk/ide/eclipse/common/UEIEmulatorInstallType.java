/*
 * Plugs emulator installations into JDT as a VM install type. It creates UEIEmulatorInstall
 * objects, accepts an install location only when an emulator binary can be found there, and does
 * not detect one on its own. Default library locations come from the bootclasspath property, read
 * per device for multi-device installations, or else from the emulator.library entry of a
 * properties file named after the emulator.
 */
package com.nokia.phone.tools.sdk.ide.eclipse.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Properties;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.launching.AbstractVMInstallType;
import org.eclipse.jdt.launching.IVMInstall;
import org.eclipse.jdt.launching.LibraryLocation;

/**
 * VM InstallType implementation for using Java with UEI SDK emulators.
 *
 */
public class UEIEmulatorInstallType extends AbstractVMInstallType {
  
  /**
   * ID of this VM install type
   */
  public static final String TYPE_AS_STRING = "com.nokia.phone.tools.sdk.plugin.eclipse.UEIEmulatorType";
  
  public UEIEmulatorInstallType() {
  }
  
  /**
   * AbstractVMInstallType.createVMInstall calls this factory and then registers the returned
   * install under the id.
   */
  protected IVMInstall doCreateVMInstall(String id) {
    return new UEIEmulatorInstall(this, id);
  }
  
  public String getName() {
    return "SDK Emulator";
  }
  
  /**
   * A missing binary gives an ERROR status with code -1 and a FileNotFoundException cause;
   * otherwise OK with code 0.
   */
  public IStatus validateInstallLocation(File installLocation) {
    File f = UEIEmulatorProperties.findEmulatorBinary(installLocation);
    if (f == null) {
      return new Status(IStatus.ERROR, "com.nokia.phone.tools.sdk.ide.eclipse.common.UEIPlugin", -1, "Incompatible VM", new FileNotFoundException("No ./bin/emulator.exe found"));
    }
    return new Status(IStatus.OK, "com.nokia.phone.tools.sdk.ide.eclipse.common.UEIPlugin", 0, "Compatible VM Found", null );
  }
  
  public File detectInstallLocation() {
    // Does not detect own location.
    return null;
  }

  public LibraryLocation[] getDefaultLibraryLocations(File installLocation) {
    try {
      String version = "";
      UEIEmulatorProperties prop = new UEIEmulatorProperties(installLocation);
      String bootClass = null;
      // For multi-device installations, the property is looked up for the device whose name
      // matches the emulator name.
      if (prop.is_multiple) {
        bootClass = prop.getUEIProperty("bootclasspath",prop.getName());
      } else {
        bootClass = prop.getUEIProperty("bootclasspath");
      }
      
      if (bootClass == null) {
        return readBootPathFromProperties(installLocation,prop.getName());
      } else {
        // Each comma-separated token becomes a library location without source attachment.
        String[] bootpaths = prop.tokenize(bootClass,',');
        LibraryLocation[] libraryLocations = new LibraryLocation[bootpaths.length];      
        for (int i = 0; i < libraryLocations.length; ++i) {
          libraryLocations[i] = new LibraryLocation(new Path(bootpaths[i]), Path.EMPTY, Path.EMPTY);
        }
        return libraryLocations;
      }
    } catch (Exception e) {
      // Any failure, including a properties parse error, is printed and reported as no default
      // libraries.
      e.printStackTrace();
      return null;
    }
  }
  
  /**
   * For an install at /emu named dev, this reads /emu/dev.properties and appends its
   * emulator.library value, so lib/classes.zip gives /emu/lib/classes.zip.
   */
  private LibraryLocation[] readBootPathFromProperties(File installLoc, String name) {
    String path = installLoc.getAbsolutePath();
    
    try {
      File f = new File(path+File.separator+name+".properties");
      Properties pro = new Properties();
      pro.load(new FileInputStream(f));
      String sub = pro.getProperty("emulator.library");        
      path += File.separator+sub;        
      LibraryLocation ll = new LibraryLocation(new Path(path), Path.EMPTY, Path.EMPTY);
      return new LibraryLocation[] {ll};
    } catch (Exception e) {
      return null;
    }
  }

  @Override
  public IVMInstall createVMInstall(String id) throws IllegalArgumentException {
    return super.createVMInstall(id);
  }
}
