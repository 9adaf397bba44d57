/*
 * Holds shared GUI resources: a lazily created singleton that loads icons and images by path, and
 * a lazily created static LocalizedResources built from two property bundles. A static mode picks
 * how images are found: from gui.jar beside the applet's document base (applet mode, the default)
 * or from the system class path (application mode). setMode and setApplet pass their values on to
 * an existing localizer, while initLocalizer copies the current values into one created later, so
 * either call order reaches the localizer. Every image goes through loadImage, which stores
 * successful loads in a cache keyed by path and returns a blank image when nothing could be
 * loaded. In applet mode, setApplet must be called before any image is loaded.
 */
package com.nokia.wap.gw.admin.gui.common;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Hashtable;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.swing.JApplet;

/**
 *  The purpose of the ResourceManager is to maintain bundles of gui resources.
 *
 */
public class ResourceManager {
    /**
     * Mode values read by loadImage on every call and also passed to
     * LocalizedResources.setImageLoadMode.
     */
    public final static int MODE_APPLET = 0;
    public final static int MODE_APPLICATION = 1;

    // Path to the icons
    public final static String ICON_PATH = "/resource/icon/";
    
    // Path to the images
    public final static String IMAGE_PATH = "/resource/image/";

    // Localization files
    public final static String LOCALIZATION_PATH = "resource/localization/";
    
    /**
     * The names below are file names inside the icon or image folders; getSimIcon joins SIM_ICON
     * to ICON_PATH, and getImage joins any given name to IMAGE_PATH.
     */
    public final static String SIM_ICON = "wapGatewaySim32.gif";
    public final static String LAUNCH_ICON = "launchWAP-GW.gif";
    public final static String RSA_ICON = "rsa.gif";
    public final static String CORNER_FIXED_IMAGE = "Corner (fixed).jpg";
    public final static String HORIZONTAL_BAR_TILE_IMAGE = "Horizontal bar (tile).jpg";
    public final static String GLOBE_IMAGE = "globe.jpg";
    public final static String VERTICAL_BAR_SCALE_IMAGE = "Vertical bar (scale).jpg";
    public final static String VERTICAL_BAR_TILE_IMAGE = "Vertical bar (tile).jpg";
    public final static String SERVER_MANAGER_ICON = "server-manager.gif";
    public final static String LOGO_IMAGE = "logo.gif";
    public final static String VERTICAL_BAR_END_IMAGE = "Vertical bar end (fixed).jpg";
    public final static String ACTIVE_BUTTON_IMAGE = "activ_button_rgb_no_shadow.gif";
    public final static String NK1258_ICON = "nk1258.gif";
    public static final String NK1257_ICON = "nk1257.gif";

    public final static String NK1259_ICON = "nk1259.gif";
    public final static String NK1260_ICON = "nk1260.gif";
    public final static String NK1261_ICON = "nk1261.gif";
    public final static String NK1263_ICON = "nk1263.gif";
    public final static String NK1262_ICON = "nk1262.gif";
    public final static String NK1264_ICON = "nk1264.gif";
    public final static String NK1266_ICON = "nk1266.gif"; 
    public final static String NK1265_ICON = "nk1265.gif";
    public final static String NK1267_ICON = "nk1267.gif";
    public final static String NK1268_ICON = "nk1268.gif";
    public final static String NK1270_ICON = "nk1270.gif";
    public final static String NK1269_ICON = "nk1269.gif";
    public final static String NK1271_ICON = "nk1271.gif";
    public final static String NK1272_ICON = "nk1272.gif"; 
	public final static String NK1274_ICON = "nk1274.gif";
	public final static String NK1273_ICON = "nk1273.gif";
	public final static String NK1275W_ICON = "nk1275w.gif";    	    	    	
	public final static String NK1276_ICON = "nk1276.gif";
	public static final String NK2120_ICON = "nk2120.gif";
	public static final String NK2119_ICON = "nk2119.gif";
	public static final String NK2121_ICON = "nk2121.gif";
	public static final String NK2122_ICON = "nk2122.gif";
	public static final String NK2122_ALT_ICON = "nk2122.gif";
	public static final String NK2160_ICON = "nk2160.gif";
	public static final String NK2220_ICON = "nk2220.gif";
	public static final String SERVLET_NOT_OK_ICON = "servlet-notok-16x16.jpg";
	public static final String SERVLET_NOT_MAPPED_ICON = "servlet-notmapped-16x16.jpg";
	public static final String SERVLET_OK_ICON = "servlet-ok-16x16.jpg";
	public static final String NK2219_ICON = "nk2219.gif";
	public static final String NK2134_ICON = "nk2134.gif";
	public static final String NK2221_ICON = "nk2221.gif";
	public static final String NK2222_ICON = "nk2222.gif";
	public static final String NK2223_ICON = "nk2223.gif";
	public static final String NK2224_ICON = "nk2224.gif";
	public static final String NK2225_ICON = "nk2225.gif";
	public static final String NK2240_ICON = "nk2240.gif";
	public static final String NK2241_ICON = "nk2241.gif";
	public static final String NK2240_ALT_ICON = "nk2240.gif";
	public static final String NK2241_ALT_ICON = "nk2241.gif";		
	public static final String NK2237_ICON = "nk2237.gif";
	public static final String NK2238_ICON = "nk2238.gif";		
	public static final String NK2243_ICON = "nk2243.gif";
	public static final String NK2244_ICON = "nk2244.gif";
	public static final String NK2245_ICON = "nk2245.gif";
	public static final String NK2246_ICON = "nk2246.gif";
	public static final String DIALOG_BAR_ICON = "nwgsDialogBar.gif";
	public static final String NK9229_IMAGE = "nk9229.jpg";
	public static final String NK2141_ICON = "nk2141.gif";
	public static final String NK2140_ICON = "nk2140.gif";
	public static final String NK2142_ICON = "nk2142.gif";
	public static final String NK2161_ICON = "nk2161.gif";
	public static final String NK2163_ICON = "nk2163.gif";
	public static final String NK2162_ICON = "nk2162.gif";	
	public static final String NK2131_ICON = "nk2131.gif";
	public static final String NK2130_ICON = "nk2130.gif";	
	public static final String NK2132_ICON = "nk2132.gif";
	public static final String NK2137_ICON = "nk2137.gif";
	public static final String NK2139_ICON = "nk2139.gif";		
	public static final String NK2138_ICON = "nk2138.gif";
	public static final String NK2247_ICON = "nk2247.gif";	
	public static final String NK2248_ICON = "nk2248.gif";
	public static final String NK2249_ICON = "nk2249.gif";
	public static final String NK2202_ICON = "nk2202.gif";
	public static final String NK2203_ICON = "nk2203.gif";
	public static final String NK2201_ICON = "nk2201.gif";	
	public static final String NK2200_ICON = "nk2200.gif";
	public static final String NK2123_ICON = "nk2123.gif";		
	public static final String NK2124_ICON = "nk2124.gif";	
	public static final String NK2125_ICON = "nk2125.gif";
	public static final String NK2126_ICON = "nk2126.gif";	
	public static final String NK2127_ICON = "nk2127.gif";
	public static final String NK2128_ICON = "nk2128.gif";	
	public static final String NK2129_ICON = "nk2129.gif";
	public static final String NK2262_ICON = "nk2262.gif";	
	public static final String NK1295_ICON = "nk1295.gif";	

	// LDAP icons
	public static final String LDAP_SPEAKER_ICON = "ldap/speaker.gif";

    /**
     * Single instance, created on first getInstance call.
     */
    static private ResourceManager instance = null;
    /**
     * Maps each full path, leading slash included, to the image loaded for it.
     */
    private Hashtable imageCache = null;
    /**
     * Fetched on the first loadImage call.
     */
    private Toolkit toolkit = null;
    /**
     * Static, so one mode applies to the instance and to the localizer alike.
     */
    private static int mode = MODE_APPLET;
    /**
     * Used only in applet mode, to build jar URLs and to load images.
     */
    private static JApplet applet = null;
    /**
     * Shared LocalizedResources, built on first getLocalizer call.
     */
    private static LocalizedResources localizer = null;
    
    //------------------------------------------------------------------------
    //  ResourceManager cannot be instantiated directly.
    //------------------------------------------------------------------------
    private ResourceManager() {         
            imageCache = new Hashtable();
    }
    
    /**
     *  Creates the single instance if it does not exist yet.
     */
    synchronized private static void createInstance() {
        // Checked again under the class lock so that concurrent first calls make only one
        // instance.
        if (instance == null) { 
            instance = new ResourceManager();
        }
    }   
    
    /**
     *  Sets the mode this manager is running in
     */    
    public static void setMode(int newMode) {
        // Images loaded after this call use the new mode.
        mode = newMode;
        if (localizer != null) {
            localizer.setImageLoadMode(newMode);
        }
    }

    /**
     *  Sets the applet to be used
     */    
    public static void setApplet(JApplet applet) {
        ResourceManager.applet = applet;
        if (localizer != null) {            
            localizer.setApplet(applet);
        }
    }
    
    /**
     * Returns a reference to the ResourceManager.
     *
     * @return the ResourceManager object.
     */
    static public ResourceManager getInstance() {

        // The check outside the lock lets calls after creation skip synchronization;
        // createInstance repeats it under the lock.
        if (instance == null) { 
            createInstance();
        }
        
        return instance;
    }

    //--------------------------------------------------------------------------------------------
    //
    //  Localization
    //
    //--------------------------------------------------------------------------------------------
     
    public static LocalizedResources getLocalizer() {
        if (localizer == null) {
            initLocalizer();
        }
        return localizer;
    }
    
    synchronized private static void initLocalizer() {
        if (localizer == null) {
            // Both bundles are looked up for the default locale under base names beginning
            // "resource/localization/"; getBundle throws MissingResourceException when none is
            // found, and the casts require bundles backed by properties files.
            PropertyResourceBundle serverBundle = (PropertyResourceBundle)ResourceBundle.getBundle(ResourceManager.LOCALIZATION_PATH + "Manager");
            PropertyResourceBundle serverErrorBundle = (PropertyResourceBundle)ResourceBundle.getBundle(ResourceManager.LOCALIZATION_PATH + "Server_error");            
            // The error bundle is passed first and the general manager bundle second.
            localizer = new LocalizedResources(serverErrorBundle, serverBundle);
            // Copies in a mode and applet set before the localizer existed.
            localizer.setImageLoadMode(mode);
            localizer.setApplet(applet);
        }        
    }
    
    /**
     *  Gets the WAP Gateway simulator icon.
     *
     *  @return the WAP Gateway simulator image.
     * */    
    public Image getSimIcon() {
        // Resolves to "/resource/icon/wapGatewaySim32.gif".
        return loadImage(ICON_PATH + SIM_ICON);
    }

    /**
     *  Gets an image.
     *  @param name the name of the image.
     *
     *  @return the requested image.
     * */    
    public Image getImage(String name) {    
        // For example, getImage("globe.jpg") loads "/resource/image/globe.jpg".
        return loadImage(IMAGE_PATH + name);
    }        

    /**
     *  Gets an image.
     *  @param path the path to the image.
     *
     *  @return the requested image.
     * */
    synchronized private Image loadImage(String path) {        
        Object imageHolder = null;
        Image image = null;
        
        if (toolkit == null) {
            toolkit = Toolkit.getDefaultToolkit();
        }
        
        image = (Image)imageCache.get(path);
        
        // The applet branch needs applet set beforehand; the application branch reads from the
        // class path.
        if (mode == ResourceManager.MODE_APPLET) {
            image = loadAppletImage(path);
        } else {
            try {
                // The leading slash is dropped because ClassLoader.getSystemResource takes a name
                // without one, so "/resource/image/globe.jpg" is looked up as
                // "resource/image/globe.jpg".
                image = toolkit.getImage(ClassLoader.getSystemResource(path.substring(1)));
            } catch (Exception e) {
                System.out.println("Could not load image: "+path);
            }
        }
        
        // Only non-null images are cached; otherwise the caller gets a new blank 20x20 RGB image
        // instead of null.
        if (image!=null) {
            imageCache.put(path, image);
        } else {
            image = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
        }
        return image;
    }
    
    private Image loadAppletImage(String path) {
        Image image = null;
        // Builds a jar URL of the form "jar:" + document base + "gui.jar!" + path, where the
        // path's leading slash starts the entry name after the "!".
        String jarURLString = "jar:"+applet.getDocumentBase()+"gui.jar!"+path;
        try {                
            URL url = new URL(jarURLString);
            // Applet.getImage returns at once and the image data loads later, when the image is
            // drawn.
            image = applet.getImage(url);
            } catch (Exception e) {
                // Any failure leaves image null, which makes loadImage fall back to the blank
                // image.
                System.out.println("Could not load image: "+path);
                e.printStackTrace();
            }
        return image;
    }
    
}
