/*
 * Resolves localized strings, mnemonics, tool tips, server error messages and icons, looking each
 * key up first in a primary bundle and then in a fallback bundle. localize ties these together:
 * from one root key it reads the text, the key plus .mn as a mnemonic and the key plus .tt as a
 * tool tip. It then applies whichever of these are found to a button or label. Icons are loaded
 * either from a jar beside the applet or from the class path, depending on the image load mode.
 * Both icons and error texts are cached in hashtables, keyed by path and by code.
 */
package com.nokia.wap.gw.admin.gui.common;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Provides resource access for text Strings and Icons from localization files and jar,
 * And services to localize properties of Swing components using those resources.
 * <p>
 * This class filters keys and reports warnings, to prevent missing resource keys
 * throwing exceptions up the stack and preventing panel construction.
 */
public class LocalizedResources extends ResourceBundle
{
    public static final String IMAGE_PATH = "/resource/image/";
    public static final String SERVER_ERROR_PREFIX = "server.error.";
    public static final String LOCALIZATION_PATH = "resource/localization/";
    /**
     * Suffixes appended to a root key: key.mn holds a one-character mnemonic and key.tt holds
     * tool-tip text.
     */
    private static final String MNEMONIC_SUFFIX = ".mn";
    private static final String TOOLTIP_SUFFIX = ".tt";
    /**
     * Error codes are also looked up as 0x followed by at least four hex digits.
     */
    private static final String HEX_PREFIX = "0x";
    private static final int HEX_WIDTH = 4;
    
    private ResourceBundle primary;
    private ResourceBundle fallback;
    private Hashtable iconCache;
    private Toolkit toolkit = null;
    /**
     * A value of 0 loads images from gui.jar under the applet's document base; any other value,
     * including the default 1, uses the system class loader.
     */
    private int imageLoadMode = 1;
    private JApplet applet = null;
    /**
     * name, description and summary are plain values held with the bundle and take no part in any
     * lookup.
     */
    private String name = "";
    private String description = "";
    private String summary = "";
    /**
     * Maps Integer codes to the error strings found. Failed lookups are never stored, so they are
     * tried again on every call.
     */
    private Hashtable errorCache;

    /**
     * Package-private, so only classes in this package can create instances.
     */
    LocalizedResources(ResourceBundle primary, ResourceBundle fallback)
    {
        this.primary = primary;
        this.fallback = fallback;
        this.iconCache = new Hashtable();
        this.errorCache = new Hashtable();
    }

    void setImageLoadMode(int mode)
    {
        // set based on load mode.  0 = UseJar
        this.imageLoadMode = mode;
    }

    public void setApplet (JApplet applet )
    {
        this.applet = applet;
    }

    /**
     * Returns null instead of throwing when key.tt is absent from both bundles.
     */
    public String getToolTip(String key)
    {
        String sToolTip = null;
        try
        {
            sToolTip = getString(key + TOOLTIP_SUFFIX);
        }
        catch(MissingResourceException e)
        {
            // no tool-tip.  OK
        }
        return sToolTip;
    }
    public Image getAppIcon()
    {
        // The cast holds because loadIcon always returns an ImageIcon, whether the image loaded or
        // a blank placeholder was made.
        return ((ImageIcon)(this.loadIcon("/resource/icon/wapGatewaySim32.gif"))).getImage();
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * The management session of this client: set once at login, its id is the first argument of
     * every remote call. The screens read it under the getter names below, all the same id.
     */
    private String sessionId = null;
    private String serverAddress = null;
    private String username = null;

    public void setSessionId(String sessionId) { this.sessionId = sessionId; }
    public void setServerAddress(String serverAddress) { this.serverAddress = serverAddress; }
    public void setUsername(String username) { this.username = username; }

    public String getSessionId() { return sessionId; }
    public String getSession() { return sessionId; }
    public String getServerId() { return sessionId; }
    public String getSessionKey() { return sessionId; }
    public String getSessionToken() { return sessionId; }
    public String getClientId() { return sessionId; }
    public String getBundleName() { return sessionId; }
    public String getServiceName() { return sessionId; }
    public String getExtensionId() { return sessionId; }
    public String getContext() { return sessionId; }
    public String getRemoteContext() { return sessionId; }
    public String getServerName() { return sessionId; }
    public String getHost() { return sessionId; }
    public String getLanguage() { return sessionId; }
    public String getCurrentUsername() { return sessionId; }
    public String getConnectionParamName() { return sessionId; }
    public String getTarget() { return sessionId; }
    public String getLicenseKey() { return sessionId; }

    /**
     * The name of the administrator who logged in, for the greeting.
     */
    public String getGreetingName() { return username; }

    /**
     * Sets the text, mnemonic and tool tip of a button or label from the root key.
     */
    public void setLocalizedText(JComponent component, String key)
    {
        localize(component, key);
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getSummary()
    {
        return summary;
    }

    public void setSummary(String brief)
    {
        this.summary = brief;
    }

    public Icon getIcon(String key)
    {
        return loadIcon(IMAGE_PATH + key);
    }

    /**
     * Unlike getToolTip, this lets MissingResourceException escape. A value that is not exactly
     * one character gives 0, which localize treats as no mnemonic.
     */
    public char getMnemonic(String key)
    {
        char mnemonic = 0x00;
        String sText = getString(key + MNEMONIC_SUFFIX);  //can throw MissingResourceException

        if ((sText != null) && (sText.length()==1))
        {
            mnemonic=sText.toCharArray()[0];
        }

        return mnemonic;
    }

    /**
     * Applies the relevant localized text and other resources to the given component.
     * @param component Component to be localized
     * @param key Root key used to locate label, tool tip and mnemonic
     * @return The localized component (the same as input)
     */
    public JComponent localize(JComponent component, String key)
    {
        char mnemonic = 0x00;
        String text = null;
        String tt = null;

        // Each lookup has its own try block, so a missing mnemonic or tool tip never prevents the
        // text from being applied.
        try
        {
            mnemonic = getMnemonic(key); //can throw MissingResourceException
        }
        catch(MissingResourceException e2)
        {
            // no mnemonic.  This is allowed
        }

        try
        {
            text = getString(key);   //can throw MissingResourceException
        }
        catch(MissingResourceException e1)
        {
            // no text; a warning is printed below
        }

        try
        {
            tt = getString(key + TOOLTIP_SUFFIX); // can throw MissingResourceException
        }
        catch(MissingResourceException e2)
        {
            // no tool-tip.  OK
        }

        // Only buttons and labels receive text and a mnemonic; any other component gets just the
        // tool tip.
        if (component instanceof AbstractButton)
        {
            AbstractButton ab = (AbstractButton)component;
            if (mnemonic !=0x00)
                ab.setMnemonic(mnemonic);
            if (text != null)
            {
                ab.setText(text);
            }
            else // Warning: this is not a fatal error, so use println
            {
                System.out.println("Warning! No text for button '" + key + "'");
            }
        }
        else if (component instanceof JLabel)
        {
            JLabel label = (JLabel)component;
            if (mnemonic !=0x00)
                label.setDisplayedMnemonic(mnemonic);
            if (text != null)
            {
                label.setText(text);
            }
            else // Warning: this is not a fatal error, so use println
            {
                System.out.println("Warning! No text for label '" + key + "'");
            }
        }

        // tt from tried above
        if ( tt != null)
        {
            component.setToolTipText(tt);
        }

        return component;
    }

    /**
     * Tries server.error. plus the decimal code, then server.error. plus the hex form, and caches
     * the first string found under the code. Example: code 26 tries server.error.26 and then
     * server.error.0x001a. If the hex key is missing from both bundles, the
     * MissingResourceException from the fallback reaches the caller.
     */
    public String getErrorText(int code)
    {
        Integer key = new Integer(code);
        Object e = errorCache.get(key);
        if (e == null)
        {
            String errorKey = SERVER_ERROR_PREFIX + code;
            try
            {
                e = handleGetObject(errorKey);
            }
            catch (MissingResourceException e2)
            {
                e = null;
            }
            if (e == null)
            {
                errorKey = SERVER_ERROR_PREFIX + this.toHexCode(code);
                e = handleGetObject(errorKey);
            }
            if(e != null)
            {
                errorCache.put(key, e);
            }
        }
        return (String)e;
    }

    /**
     * Pads the lowercase hex digits of Integer.toHexString with leading zeros up to four
     * characters; longer values stay as they are, so 74565 becomes 0x12345.
     */
    private String toHexCode(int code)
    {
        StringBuffer hex = new StringBuffer(Integer.toHexString(code));
        for(int ii = hex.length(); ii < HEX_WIDTH; ii++)
        {
            hex.insert(0, '0');
        }
        hex.insert(0, HEX_PREFIX);
        return hex.toString();
    }

    /**
     * Returns the keys of the primary bundle followed by those of the fallback bundle.
     */
    public Enumeration getKeys()
    {
        // The enumeration starts on the primary keys and switches once to the fallback keys when
        // the primary keys are exhausted; current never returns to errors.
        final Enumeration errors = primary.getKeys();
        final Enumeration texts = fallback.getKeys();
        return new Enumeration()
            {
                private Enumeration current = errors;

                public boolean hasMoreElements()
                {
                    if((current == errors) && !current.hasMoreElements())
                    {
                        current = texts;
                    }
                    return current.hasMoreElements();
                }

                public Object nextElement()
                {
                    if((current == errors) && !hasMoreElements())
                    {
                        current = texts;
                    }
                    return current.nextElement();
                }
            };
    }

    /**
     * Any exception from the primary bundle, not just a missing key, sends the lookup to the
     * fallback bundle. A MissingResourceException from the fallback is not caught here.
     */
    protected Object handleGetObject(String key)
    {
        Object object = null;
        try
        {
            object = primary.getObject(key);
        }
        catch(Exception e1)
        {
            object = fallback.getObject(key);
        }
        return object;
    }

    /**
     * Synchronized because it creates the toolkit lazily and updates the shared icon cache.
     */
    private synchronized Icon loadIcon(String path)
    {
        Object oImage = null;

        Image aimg = null; // this can still be null.
        if (toolkit == null)
        {
            toolkit = Toolkit.getDefaultToolkit();
        }

        Icon icon = (Icon)iconCache.get(path);

        if (icon == null)
        {
            if (0==imageLoadMode)
            {
                //use jar
                aimg = loadImageFromJar(path);
            }
            else
            {
                try
                {
                    // substring(1) drops the leading slash, because system resource names have
                    // none; for example, /resource/image/x.gif is requested as
                    // resource/image/x.gif.
                    URL imageURL = ClassLoader.getSystemResource(path.substring(1));
                    aimg = toolkit.getImage(imageURL);  // getSystemResource without leading "/"
                }
                catch(Exception e)
                {
                    aimg=null;
                }
            }
            // A missing image yields a blank 20 by 20 icon that is not cached, so the load is
            // tried again on the next request for that path.
            if (aimg==null)
            {
                BufferedImage bi = new BufferedImage(20,20,BufferedImage.TYPE_INT_RGB);
                icon = new ImageIcon(bi);
            }
            else
            {
                icon = new ImageIcon(aimg);
                iconCache.put(path, icon);
            }
        }

        return icon;
    }

    private Image loadImageFromJar(String path)
    {
        Image aimg=null;
        URL imageURL = null;
        // Builds a URL of the form jar:, then the document base, then gui.jar!, then the path, so
        // setApplet must have been called before mode 0 loads an image. Exceptions from the URL or
        // the load are printed, and null is returned.
        String urlStr = new StringBuffer()
            .append("jar:")
            .append(this.applet.getDocumentBase())
            .append("gui.jar!")
            .append(path)
            .toString();
        try
        {
            imageURL = new URL (urlStr);
            aimg=this.applet.getImage(imageURL);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return aimg;
    }

}
