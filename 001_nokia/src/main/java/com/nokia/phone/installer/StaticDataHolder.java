/*
 * Holds installer-wide values, mostly strings, in one shared instance that is created on first
 * use. Callers obtain it through getInstance and use the plain setters and getters, so a value
 * written in one place is read in another. The licence panel reads the user name, product ID and
 * secret key from here to build the expected serial. It also fills its e-mail field from the
 * stored server response and splits its message label by the panel width. Every getter returns
 * null until its setter has been called, except the panel width, which starts at 383.
 */
package com.nokia.phone.installer;

/**
 * Singleton class that holds static data during products installation
 */
public class StaticDataHolder
{
    /**
     * Created by the first getInstance call and kept for the rest of the run, since no method
     * clears it.
     */
    private static StaticDataHolder theInstance = null;

    private String myUserName = null;
    private String myProductID = null;
    private String myServletURL = null;
    private String myRegistrationURL = null;
    private String myProxyHost = null;
    private String myProxyPort = null;
    private String myAutoProxyHost = null;
    private String myAutoProxyPort = null;
    private String mySecretKey = null;
    private String myServerResponse = null;
    private String myMessageProtocolVersion = null;
    private String myProxyUsername = null;
    private String myProxyPassword = null;
    /**
     * Returned by getCustomCodePanelWidth until setCustomPanelWidth replaces it; the licence panel
     * passes it to its message label's splitLabel.
     */
    private int myCustomPanelWidth = 383;

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private StaticDataHolder()
    {
    }

    public static StaticDataHolder getInstance()
    {
        // Only the first call constructs; later calls return the same object, so a value set
        // through one reference is seen through all of them.
        if(theInstance == null)
            theInstance = new StaticDataHolder();

        return theInstance;
    }

    public void setProductID(String pid)
    {
        myProductID = pid;
    }

    public void setProxyHost(String ph)
    {
        myProxyHost = ph;
    }

    public void setProxyPort(String pp)
    {
        myProxyPort = pp;
    }

    public void setAutoProxyHost(String ph)
    {
        myAutoProxyHost = ph;
    }

    public void setAutoProxyPort(String pp)
    {
        myAutoProxyPort = pp;
    }

    public void setRegistrationURL(String rurl)
    {
        myRegistrationURL = rurl;
    }

    public void setSecretKey(String sk)
    {
        mySecretKey = sk;
    }

    public void setServletURL(String surl)
    {
        myServletURL = surl;
    }

    public void setUserName(String un)
    {
        myUserName = un;
    }

    public void setServerResponse(String sr)
    {
        myServerResponse = sr;
    }

    public void setMessageProtocolVersion(String ver)
    {
        myMessageProtocolVersion = ver;
    }

    public void setCustomPanelWidth(int width)
    {
        myCustomPanelWidth = width;
    }

    public void setProxyUsername(String userName)
    {
        myProxyUsername = userName;
    }

    public void setProxyPassword(String passwd)
    {
        myProxyPassword = passwd;
    }

    public String getProductID()
    {
        return myProductID;
    }

    public String getProxyHost()
    {
        return myProxyHost;
    }

    public String getProxyPort()
    {
        return myProxyPort;
    }

    public String getAutoProxyHost()
    {
        return myAutoProxyHost;
    }

    public String getAutoProxyPort()
    {
        return myAutoProxyPort;
    }

    public String getRegistrationURL()
    {
        return myRegistrationURL;
    }

    public String getSecretKey()
    {
        return mySecretKey;
    }

    public String getServletURL()
    {
        return myServletURL;
    }

    public String getUserName()
    {
        return myUserName;
    }

    public String getServerResponse()
    {
        return myServerResponse;
    }

    public String getMessageProtocolVersion()
    {
        return myMessageProtocolVersion;
    }

    /**
     * Reads the value stored by setCustomPanelWidth, despite the different name.
     */
    public int getCustomCodePanelWidth()
    {
        return myCustomPanelWidth;
    }

    public String getProxyUsername()
    {
        return myProxyUsername;
    }

    public String getProxyPassword()
    {
        return myProxyPassword;
    }
}
