/*
 * Lazily creates and caches one shared WML encoder and one WML Script encoder for the application.
 * Each implementation class is named by a String preference whose default is a built-in class
 * name. The getters first try the class named by the preference and, if that yields nothing, fall
 * back to the default class. Every instance is built with its no-argument constructor and then
 * init() before it is published. Each kind has its own lock, so loading one never waits on the
 * other.
 */
package com.nokia.wtk.codecs;

import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.util.MessageWriters;
import com.nokia.wtk.util.PropertySet;

public class EncoderManager implements MessageWriters {
    private static final String ResourceFileName
	= "resources/EncoderManager.properties";

    /**
     * Preference keys read by loadEncoder; their values are fully qualified class names.
     */
    private static final String WML_ENCODER_CLASS_PROPERTY = "encoder.wbxml";

    private static final String WMLS_ENCODER_CLASS_PROPERTY = "encoder.wmls";

    //Constant declarations for default values.
    private static final Class WML_ENCODER_DEFAULT
	= EncoderManager.wapEncoderClass == null
	    ? (EncoderManager.wapEncoderClass = classForName("com.nokia.wtk.codecs.WapEncoder"))
	    : EncoderManager.wapEncoderClass;

    /**
     * Default implementation classes, resolved when this class is initialized; if either cannot be
     * found, classForName throws NoClassDefFoundError and initialization of the manager fails.
     */
    private static final Class WMLS_ENCODER_DEFAULT
	= EncoderManager.nativeWmlScriptEncoderClass == null
	    ? (EncoderManager.nativeWmlScriptEncoderClass = classForName(
		"com.nokia.wtk.codecs.NativeWMLScriptEncoder"))
	    : EncoderManager.nativeWmlScriptEncoderClass;

    // The EncoderManager preferences are a PropertySet instance
    private static PropertySet prefs = null;

    // Object used as a synchronization lock
    private static Object wmlEncoderLock = new Object();
    private static Object wmlsEncoderLock = new Object();

    // Static instances of the encoders, not constructed until needed
    // NB: the use of this reference is guarded by the two synchronization
    // lock objects above.
    private static volatile EncoderInterface wmlEncoder = null;
    private static volatile EncoderInterface wmlsEncoder = null;

    /**
     * These caches have no initializer, so the values stored in them by the constant initializers
     * above, which run earlier in textual order, are kept rather than reset to null.
     */
    static Class wapEncoderClass;
    static Class nativeWmlScriptEncoderClass;
    static Class encoderManagerClass;
    static Class stringClass;

    static {
      // Registers this class's properties resource with the shared application environment the
      // first time the class is initialized.
      AppEnvironment.addResources(ResourceFileName, 
        encoderManagerClass == null ? (encoderManagerClass = classForName("com.nokia.wtk.codecs.EncoderManager")) : encoderManagerClass);
    }

    public EncoderManager() { }

    /**
     * Builds the preference set on the first call; synchronized so two threads cannot each build
     * and publish their own set. Both properties are String-typed and default to the built-in
     * class names.
     */
    public static synchronized PropertySet getPreferences() {
	if (prefs == null) {
	    prefs = new PropertySet();
	    prefs.addProperty(WML_ENCODER_CLASS_PROPERTY,
		stringClass == null
		  ? (stringClass = classForName("java.lang.String"))
		  : stringClass,
		WML_ENCODER_DEFAULT.getName(), true);
	    prefs.addProperty(WMLS_ENCODER_CLASS_PROPERTY,
		stringClass == null
		  ? (stringClass = classForName("java.lang.String"))
		  : stringClass,
		WMLS_ENCODER_DEFAULT.getName(), true);
	}

	return prefs;
    }

    /**
     * Instantiates through the no-argument constructor and runs init(). Exceptions pass through
     * unchanged, while Errors such as linkage failures are printed and rethrown as a plain
     * Exception that keeps only the message.
     */
    private static EncoderInterface loadEncoder(String contentType,
					       Class encoderClass)
	throws Exception
    {
	EncoderInterface encoder = null;
	try {
	    encoder = (EncoderInterface) encoderClass.newInstance();
	    encoder.init();
	} catch (Error e) {
	    e.printStackTrace();
	    throw new Exception(e.getMessage());
	}
	return encoder;
    }

    /**
     * Reads the class name from the preferences and instantiates it. Any failure, including an
     * unset name or a class that cannot be loaded or initialized, is logged and becomes a null
     * result so the caller can fall back.
     */
    private static EncoderInterface loadEncoder(String contentType,
						String propertyName) {
	EncoderInterface encoder = null;
	// Try to load the encoder from the current preferences
	try {
	    // Makes sure prefs exists before it is read directly below.
	    getPreferences();
	    String className = (String)prefs.getValue(propertyName, null);
	    Class encoderClass = Class.forName(className);
	    encoder = loadEncoder(contentType, encoderClass);
	} catch (Throwable e) {
	    DebugMsg.println("Cannot load " + contentType
		    + " encoder: " + e);
	    e.printStackTrace();
	}
	return encoder;
    }

    public static EncoderInterface loadEncoder(String contentType,
				String propertyName, Class defaultValue)
	    throws Exception
    {
	// Try to load the encoder from the current preferences
	EncoderInterface encoder = loadEncoder(contentType, propertyName);
	// Null here means the preferred class failed; the default class is then tried, and its
	// failures propagate to the caller.
	if (encoder == null) {
	    // If that didn't work, then use the default encoder
	    encoder = loadEncoder(contentType, defaultValue);
	}
	return encoder;
    }

    public static EncoderInterface getWmlEncoder() throws Exception {
	// Double-checked locking: once the encoder is published, the volatile read skips the lock, and
	// the second check stops two waiting threads from both loading. If loading throws, the field
	// stays null and the next call tries again.
	if (wmlEncoder == null) {
	    synchronized (wmlEncoderLock) {
		if (wmlEncoder == null) {
		    wmlEncoder = loadEncoder("WML",
			    WML_ENCODER_CLASS_PROPERTY,
			    WML_ENCODER_DEFAULT);
		}
	    }
	}
	return wmlEncoder;
    }

    /**
     * Same scheme as getWmlEncoder, but under its own lock.
     */
    public static EncoderInterface getWmlsEncoder() throws Exception {
	if (wmlsEncoder == null) {
	    synchronized (wmlsEncoderLock) {
		if (wmlsEncoder == null) {
		    wmlsEncoder = loadEncoder("WML Script",
			    WMLS_ENCODER_CLASS_PROPERTY,
			    WMLS_ENCODER_DEFAULT);
		}
	    }
	}
	return wmlsEncoder;
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the
     * method can be called from field initializers.
     */
    static Class classForName(String className) {
      try {
        return Class.forName(className);
      }
      catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
    }
}
