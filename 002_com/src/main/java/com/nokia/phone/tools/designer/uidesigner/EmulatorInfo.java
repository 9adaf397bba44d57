/*
 * Holds one emulator's settings and runtime objects: its class name, its file and home directory,
 * the created instance and an EmulatorClassLoader. Each value is set and read on its own, with no
 * checks.
 */
package com.nokia.phone.tools.designer.uidesigner;

import java.io.File;

public class EmulatorInfo
{
    private String   emulatorClassName;
    private File     emulatorFile;
    private File     emulatorHome;
    /**
     * Typed as Object, so its methods are reached by reflection, as EmulatorInvoker does with the
     * object it is given.
     */
    private Object   emulator;
    private EmulatorClassLoader emulatorClassLoader;

    public void setEmulatorClass(String emulatorClassName)
    {
        this.emulatorClassName = emulatorClassName;
    }
    public String getEmulatorClassName()
    {
        return emulatorClassName;
    }

    public void setEmulatorFile(File emulatorFile)
    {
        this.emulatorFile = emulatorFile;
    }
    public File getEmulatorFile()
    {
        return emulatorFile;
    }

    public void setEmulatorHome(File emulatorHome)
    {
        this.emulatorHome = emulatorHome;
    }
    public File getEmulatorHome()
    {
        return emulatorHome;
    }

    public void setEmulator(Object emulator)
    {
        this.emulator = emulator;
    }
    public Object getEmulator()
    {
        return emulator;
    }

    public void setEmulatorClassLoader(EmulatorClassLoader emulatorClassLoader)
    {
        this.emulatorClassLoader = emulatorClassLoader;
    }
    public EmulatorClassLoader getEmulatorClassLoader()
    {
        return emulatorClassLoader;
    }

}
