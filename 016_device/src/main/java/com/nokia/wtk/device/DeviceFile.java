/*
 * Describes a file entry on a device as a tree node, with a name, size, integer type code, parent
 * link and child listing.
 */
package com.nokia.wtk.device;

public interface DeviceFile {
    /**
     * The type codes that getType returns; the root directory has its own code, apart from other
     * directories.
     */
    public final static int FILE_TYPE_ROOT_DIR = 0;
    public final static int FILE_TYPE_DIR      = 1;
    public final static int FILE_TYPE_GENERIC  = 2;
    public final static int FILE_TYPE_JAD      = 3;
    public final static int FILE_TYPE_JAR      = 4;
    public final static int FILE_TYPE_RMS      = 5;
    
    public String getName();
    public int getSize();
    public int getType();
    public DeviceFile getParent();
    public DeviceFile[] list();
}
