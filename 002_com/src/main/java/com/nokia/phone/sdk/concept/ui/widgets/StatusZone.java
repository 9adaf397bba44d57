/*
 * Sends status zone updates to a remote mirror class as one-way requests: titles, an index number,
 * the security domain and MIDlet icon, a ticker, input mode and fullscreen state. Each sending
 * method reserves pooled connection 1, writes a header naming a mirror method, writes its
 * arguments, flushes, and releases the connection in finally. No reply is read. Failures are
 * printed and swallowed, so callers never see an exception. The only local state is the security
 * domain string, which setSecurityDomain stores and updateSecurityDomainIcon later sends.
 */
package com.nokia.phone.sdk.concept.ui.widgets;

import com.nokia.phone.sdk.concept.gateway.MEMirrorConnectionPool;
import com.nokia.phone.sdk.concept.gateway.mirror.MirrorConnection;
import com.nokia.phone.sdk.concept.gateway.mirror.MirrorOutputStream;
import com.nokia.phone.sdk.concept.ui.ImageBank;
import com.nokia.phone.sdk.concept.ui.gdi.GDIImage;

/**
 * <code>StatusZone</code> is a utility class to paint various common widgets in the Status Zone.
 * All its methods are static.
 */

public class StatusZone
{
    /**
     * Must stay declared above the HDR_ fields: static initialisers run in textual order, so those
     * headers would otherwise be built with a null path.
     */
    private static String STATUSZONE_PATH = "com.nokia.phone.sdk.concept.mirrors.lcdui.StatusZoneMirror";
    
	/**
	 * Headers for these three methods are built once at class load; the other methods rebuild
	 * theirs on every call.
	 */
	private static byte[] HDR_PAINT_SPACE_IND = MirrorOutputStream.mirrorTargetToBytes(STATUSZONE_PATH, "paintSpaceIndicatorText", true);
	private static byte[] HDR_PAINT_INPUT_MODE = MirrorOutputStream.mirrorTargetToBytes(STATUSZONE_PATH, "paintInputMode", true);
	private static byte[] HDR_SET_FULLSCREEN_MODE = MirrorOutputStream.mirrorTargetToBytes(STATUSZONE_PATH, "setFullscreenMode", true);

    /**
     * Starts empty, so updateSecurityDomainIcon sends an empty string until setSecurityDomain has
     * been called.
     */
    private static String securityDomain = "";

    /**
     * Sets the securitydomain for the status zone, which will be shown
     * on the statuszone when updateSecurityDomainIcon is called.
     */
    public static void setSecurityDomain(String sd)
    {
        securityDomain = sd;
    }

    /**
     * Paints a title on the statuszone. If the given String is null, an empty String is used
     * (the previous title is removed).
     */
    public static void paintTitle(String title)
    {
        title = (title != null) ? title : "";

        // reserve comes before the try, so the release in finally runs only once the reservation
        // has succeeded; the reserved span keeps one request's header and payload together on the
        // shared connection.
        MirrorConnection conn = MEMirrorConnectionPool.getInstance().getConnection(1);
        conn.reserve();
        try {
            MirrorOutputStream out = conn.getMirrorOutput();

            byte[] reqHdr = MirrorOutputStream.mirrorTargetToBytes(STATUSZONE_PATH, "paintTitle", true);
            out.write(reqHdr);
            out.writeUTF(title);
            // flush pushes the whole request out before the connection is released to its next
            // user.
            out.flush();
        } catch (Exception ex) {
            // Any I/O or mirror failure is only printed, and the title update is then lost.
            ex.printStackTrace();
        } finally {
            conn.release();
        }
    }

    /**
     * Paints a title and midlet name on the statuszone. If the given title is null, an empty String is used
     * (the previous title is removed).
     */
    public static void paintTitle(String midletname, String title)
    {
        title = (title != null) ? title : "";

        MirrorConnection conn = MEMirrorConnectionPool.getInstance().getConnection(1);
        conn.reserve();
        try {
            MirrorOutputStream out = conn.getMirrorOutput();
            // Uses the separate paintTitle1 target; the midlet name is written before the title,
            // and a null name is also sent as an empty string.
            byte[] reqHdr = MirrorOutputStream.mirrorTargetToBytes(STATUSZONE_PATH, "paintTitle1", true);
            out.write(reqHdr);
            out.writeUTF((midletname != null) ? midletname : "");
            out.writeUTF(title);
            out.flush();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            conn.release();
        }
    }

    /*
     * Paints a number on the statuszone.
     */
    public static void paintIndexNumber(int num)
    {
        MirrorConnection conn = MEMirrorConnectionPool.getInstance().getConnection(1);
        conn.reserve();
        try {
            MirrorOutputStream out = conn.getMirrorOutput();
            byte[] reqHdr = MirrorOutputStream.mirrorTargetToBytes(STATUSZONE_PATH, "paintIndexNumber", true);
            out.write(reqHdr);
            // The number is sent as it is, with no range check on this side.
            out.writeInt(num);
            out.flush();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            conn.release();
        }
    }

    /**
     * Updates the icon used to indicate the security domain. Set the
     * securitydomain by calling setSecurityDomain first.
     */
     public static void updateSecurityDomainIcon()
     {
        
        MirrorConnection conn = MEMirrorConnectionPool.getInstance().getConnection(1);
        conn.reserve();
        try {
            MirrorOutputStream out = conn.getMirrorOutput();
            byte[] reqHdr = MirrorOutputStream.mirrorTargetToBytes(STATUSZONE_PATH, "setSecurityDomain", true);
            out.write(reqHdr);
            // The stored string goes to writeUTF directly, without the null-to-empty mapping that
            // the title methods apply.
            out.writeUTF(securityDomain);
            out.flush();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            conn.release();
        }
     }

    /**
     * Sets the current midlet's icon. If an icon is not set, the default (blank) one is used.
     */
    public static void updateMIDletIcon()
    {
        // Lookup order is ImageBank image 1, then image 2, then a new GDIImage built from
        // 0xffffffff, so the send below still runs when both bank slots are empty.
        GDIImage icon = ImageBank.getImage(1);

        if (icon == null)
        {
            icon = ImageBank.getImage(2);
        }

        if (icon == null)
        {
            icon = new GDIImage(0xffffffff);
        }

        if (icon != null)
        {
            MirrorConnection conn = MEMirrorConnectionPool.getInstance().getConnection(1);
            conn.reserve();
            try {
                MirrorOutputStream out = conn.getMirrorOutput();
                byte[] reqHdr = MirrorOutputStream.mirrorTargetToBytes(STATUSZONE_PATH, "setMIDletIcon", true);
                out.write(reqHdr);
                // Only the image's ID is written to the connection, not its pixels.
                out.writeInt(icon.getID());
                out.flush();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                conn.release();
            }
        }
    }

    /**
     * Sends a bare header with no arguments.
     */
    public static void immediateRefresh()
    {
        MirrorConnection conn = MEMirrorConnectionPool.getInstance().getConnection(1);
        conn.reserve();
        try {
            MirrorOutputStream out = conn.getMirrorOutput();
            byte[] reqHdr = MirrorOutputStream.mirrorTargetToBytes(STATUSZONE_PATH, "immediateRefresh", true);
            out.write(reqHdr);
            out.flush();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            conn.release();
        }
    }

    public static void setTicker(String ticker)
    {
        // The ticker text is written after the header; null is sent as an empty string.
        MirrorConnection conn = MEMirrorConnectionPool.getInstance().getConnection(1);
        conn.reserve();
        try {
            MirrorOutputStream out = conn.getMirrorOutput();
            byte[] reqHdr = MirrorOutputStream.mirrorTargetToBytes(STATUSZONE_PATH, "setTicker", true);
            out.write(reqHdr);
            out.writeUTF((ticker != null) ? ticker : "");
            out.flush();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            conn.release();
        }
    }

    /**
     * Like immediateRefresh, this request carries only the header.
     */
    public static void removeTicker()
    {
        MirrorConnection conn = MEMirrorConnectionPool.getInstance().getConnection(1);
        conn.reserve();
        try {
            MirrorOutputStream out = conn.getMirrorOutput();
            byte[] reqHdr = MirrorOutputStream.mirrorTargetToBytes(STATUSZONE_PATH, "removeTicker", true);
            out.write(reqHdr);
            out.flush();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            conn.release();
        }
    }
    
	public static void paintSpaceIndicatorText(String txt)
	{
		MirrorConnection conn = MEMirrorConnectionPool.getInstance().getConnection(1);

        conn.reserve();

        try
        {
            // Null is mapped to an empty string inside the reserved section, before anything is
            // written.
            txt = (txt == null) ? "" : txt;

            MirrorOutputStream out = conn.getMirrorOutput();
            // Uses the header precomputed at class load rather than building one per call.
            out.write(HDR_PAINT_SPACE_IND);
            out.writeUTF(txt);
            out.flush();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            conn.release();
        }
	}

	public static void paintInputMode(int mode)
	{
		MirrorConnection conn = MEMirrorConnectionPool.getInstance().getConnection(1);

        conn.reserve();

        try
        {
            MirrorOutputStream out = conn.getMirrorOutput();
            out.write(HDR_PAINT_INPUT_MODE);
            // The mode integer is passed through unchanged.
            out.writeInt(mode);
            out.flush();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            conn.release();
        }
	}

	public static void setFullscreenMode(boolean isFullscreen)
	{
		MirrorConnection conn = MEMirrorConnectionPool.getInstance().getConnection(1);

        conn.reserve();

        try
        {
            MirrorOutputStream out = conn.getMirrorOutput();
            out.write(HDR_SET_FULLSCREEN_MODE);
            // The flag is written with writeBoolean right after the precomputed header.
            out.writeBoolean(isFullscreen);
            out.flush();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            conn.release();
        }
	}	
}
