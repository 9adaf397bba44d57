package com.nokia.phone.sdk.concept.ui.widgets;

import com.nokia.phone.sdk.concept.gateway.MEMirrorConnectionPool;
import com.nokia.phone.sdk.concept.gateway.mirror.MirrorConnection;
import com.nokia.phone.sdk.concept.gateway.mirror.MirrorOutputStream;
import com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;

/**
 * A custom scroll bar implementation re-drawing on demand.
 */
public class Scrollbar {

    /**
     * Must name the same mirror class as SCROLLBAR_PATH in ScrollBarWidget.
     */
    private static String SCROLLBAR_PATH = "com.nokia.phone.sdk.concept.mirrors.lcdui.ScrollbarMirror";

    private boolean hasNumbers = false;

    private boolean dynamic = false;

    /**
     * Create scrollbar widget
     * 
     * @param hasNumbers whether the scrollbar has to contain numbers in its
     *            middle part
     */
    public Scrollbar(boolean hasNumbers, boolean dynamic) {
        this.hasNumbers = hasNumbers;
        this.dynamic = dynamic;
    }

    /**
     * Sets the width and height of the scrollbar.
     * 
     * @param x
     * @param y
     * @param width
     * @param height
     */
    public void setScrollBounds(int x, int y, int width, int height) {
        // Every call here reserves connection 1, writes, flushes and reads no reply. The finally
        // block always releases it.
        MirrorConnection conn = MEMirrorConnectionPool.getInstance().getConnection(1);
        conn.reserve();
        try {
            MirrorOutputStream out = conn.getMirrorOutput();
            byte[] reqHdr = MirrorOutputStream.mirrorTargetToBytes(SCROLLBAR_PATH,
                                                                   "setScrollBounds", true);
            // The mirror reads x, y, width and height in this order.
            out.write(reqHdr);
            out.writeInt(x);
            out.writeInt(y);
            out.writeInt(width);
            out.writeInt(height);
            out.flush();
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        } finally {
            conn.release();
        }

    }

    /**
     * Sets the fullscreenMode.
     * 
     * @param isFullsceen
     */
    public static void setFullscreenMode(boolean isFullsceen) {
        // Static so that ScreenModeAccessor can call it on every mode change without an instance.
        MirrorConnection conn = MEMirrorConnectionPool.getInstance().getConnection(1);
        conn.reserve();
        try {
            MirrorOutputStream out = conn.getMirrorOutput();
            byte[] reqHdr = MirrorOutputStream.mirrorTargetToBytes(SCROLLBAR_PATH,
                                                                   "setFullscreenMode", true);
            out.write(reqHdr);
            out.writeBoolean(isFullsceen);
            out.flush();
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        } finally {
            conn.release();
        }
    }

    /**
     * Paints the bar, based on the index number or partial screens
     * 
     * @param g the target context to paint to
     * @param usableHeight the maximum length that the scrollbar occupy.
     * @param height
     * @param position
     * @param elements the underlying amount of list elements
     */
    public void paint(GDIGraphics g, int usableHeight, int height, int position, int elements) {
        MirrorConnection conn = MEMirrorConnectionPool.getInstance().getConnection(1);
        conn.reserve();
        try {
            MirrorOutputStream out = conn.getMirrorOutput();
            byte[] reqHdr = MirrorOutputStream.mirrorTargetToBytes(SCROLLBAR_PATH, "paint", true);
            out.write(reqHdr);
            // The two flags come before the four ints, and the mirror reads them in that order.
            out.writeBoolean(hasNumbers);
            out.writeBoolean(dynamic);
            out.writeInt(usableHeight);
            out.writeInt(height);
            out.writeInt(position);
            out.writeInt(elements);
            out.flush();
        } catch (Exception ex) {
            // Failures are only printed. The caller gets no signal and the bar is not drawn.
            ex.printStackTrace();
            return;
        } finally {
            conn.release();
        }
    }

    /** Clears the scrollbar. */
    public void clear() {
        MirrorConnection conn = MEMirrorConnectionPool.getInstance().getConnection(1);
        conn.reserve();
        try {
            MirrorOutputStream out = conn.getMirrorOutput();
            byte[] reqHdr = MirrorOutputStream.mirrorTargetToBytes(SCROLLBAR_PATH, "clear", true);
            out.write(reqHdr);
            out.flush();
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        } finally {
            conn.release();
        }
    }

    public void hideIndex() {
        // Goes through StatusZone rather than the mirror connection.
        StatusZone.paintIndexNumber(0);
    }
}
