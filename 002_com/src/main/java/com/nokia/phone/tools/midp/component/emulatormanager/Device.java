package com.nokia.phone.tools.midp.component.emulatormanager;

import com.nokia.phone.tools.midp.component.emulatorproperties.PropertyGroup;

import java.io.File;
import java.io.IOException;

public abstract class Device
{
  private Emulator emulator = null;

  public static boolean stopRequested;

  protected Device(Emulator paramEmulator)
  {
    this.emulator = paramEmulator;
  }

  public abstract String getName();

  public Emulator getEmulator()
  {
    return this.emulator;
  }

  public abstract File[] getBootClassPath();

  public abstract void emulate(File[] paramArrayOfFile, File paramFile)
    throws IOException;

  public abstract void preverify(File paramFile1, File paramFile2, String paramString)
    throws IOException;

  public abstract PropertyGroup[] getProperties();

  public void propertiesUpdated()
  {
  }
}
