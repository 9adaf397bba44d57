/*
 * Callback contract for reporting file operations: each notification carries a request ID, an
 * operation code, a status and a reserved integer.
 */
package com.nokia.phone.tools.midp.component.deployment.device;

public interface CONAFileOperationListener
{
    /**
     * Each operation code is a distinct power of two, from 0x01 up to 0x4000, so codes can be
     * combined or tested with bitwise masks.
     */
    static public final int CONARefreshDeviceMemoryValues = 0x01;
    static public final int CONASetCurrentFolder = 0x02;
    static public final int CONAFindBegin = 0x04;
    static public final int CONACreateFolder = 0x08;
    static public final int CONADeleteFolder = 0x10;
    static public final int CONARenameFolder = 0x20;
    static public final int CONAGetFileInfo = 0x40;
    static public final int CONADeleteFile = 0x80;
    static public final int CONAMoveFile = 0x100;
    static public final int CONACopyFile = 0x200;
    static public final int CONARenameFile = 0x400;
    static public final int CONAReadFile = 0x800;
    static public final int CONAWriteFile = 0x1000;
    static public final int CONAConnectionLost = 0x2000;
    static public final int CONAInstallApplication = 0x4000;

    void onFileOperationNotify(int requestId, int operation, int status, int reserved);
}
