/*
 * Sends content-area changes to a remote mirror object over pooled mirror connection 1. Each
 * method writes a prebuilt header, then one argument, then flushes, and releases the connection in
 * finally. Send errors are printed and do not reach the caller.
 */
package com.nokia.phone.sdk.concept.ui.widgets;

import com.nokia.phone.sdk.concept.gateway.MEMirrorConnectionPool;
import com.nokia.phone.sdk.concept.gateway.mirror.MirrorConnection;
import com.nokia.phone.sdk.concept.gateway.mirror.MirrorOutputStream;

public class ContentAreaStub {
    
    /**
     * Values meant for setMode, which forwards the int without checking its range.
     */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_EXTENDED = 1;
    public static final int MODE_FULLSCREEN = 2;
    
    private static String CONTENT_AREA_PATH = "com.nokia.phone.sdk.concept.mirrors.lcdui.ContentAreaMirror";
    private static byte[] HDR_PAINT_BORDERS = MirrorOutputStream.mirrorTargetToBytes(CONTENT_AREA_PATH, "paintBorders", true);
    private static byte[] HDR_SET_MODE = MirrorOutputStream.mirrorTargetToBytes(CONTENT_AREA_PATH, "setMode", true);
    
    /**
     * Sends one boolean after the header and does no painting on this side.
     */
    public static void paintBorders( boolean fullScreen) {
         MirrorConnection conn = MEMirrorConnectionPool.getInstance().getConnection(1);
        try {
            conn.reserve();
            MirrorOutputStream out = conn.getMirrorOutput();
            
            out.write( HDR_PAINT_BORDERS );
            out.writeBoolean( fullScreen);
            out.flush();
        } catch( Exception ex ) {
            ex.printStackTrace();
        } finally {
            conn.release();
        }

    }
    
    /**
     * Same message pattern as paintBorders, but with an int argument.
     */
    public static void setMode( int mode) {
         MirrorConnection conn = MEMirrorConnectionPool.getInstance().getConnection(1);
        try {
            conn.reserve();
            MirrorOutputStream out = conn.getMirrorOutput();
            
            out.write( HDR_SET_MODE );
            out.writeInt( mode);
            out.flush();
        } catch( Exception ex ) {
            ex.printStackTrace();
        } finally {
            conn.release();
        }

    }
}
