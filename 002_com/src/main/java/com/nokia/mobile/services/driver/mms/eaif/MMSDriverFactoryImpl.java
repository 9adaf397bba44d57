package com.nokia.mobile.services.driver.mms.eaif;

import com.nokia.mobile.services.api.DriverException;
import com.nokia.mobile.services.api.mms.ContentPart;
import com.nokia.mobile.services.api.mms.MMSAddress;
import com.nokia.mobile.services.api.mms.MMSDriverFactory;
import com.nokia.mobile.services.api.mms.MMSEngine;
import com.nokia.mobile.services.api.mms.MMSMessage;
import com.nokia.mobile.services.api.mms.MultipartMimeContent;
import com.nokia.mobile.services.driver.common.Configuration;
import com.nokia.mobile.services.driver.common.DebugFlags;
import com.nokia.mobile.services.driver.common.http.HTTPLayerFactory;
import com.nokia.mobile.services.driver.common.log.Logger;
import com.nokia.mobile.services.driver.mms.URLConnectionFix;
import com.nokia.mobile.services.driver.mms.common.MMSCopyUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.Provider;
import java.security.Security;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Every create method reads m_conf, so configure() or setTemplate() must run first.
 */
public class MMSDriverFactoryImpl extends MMSDriverFactory {

	private static final SimpleDateFormat m_dateFormater = new SimpleDateFormat(
			"yyyy-MM-dd'T'HH:mm:ss");
	/**
	 * the cache of the "driver-wide" configuration information.
	 */
		Configuration m_conf;
	
	/**
	 * This stays null unless DebugFlags.isLogEnabled, which is why every use checks that flag.
	 */
	private static Logger m_logger = null;	// log utility
	
	public static final String	JVM_1_3_PREFIX	= "1.3.1";
	public static final int		JVM_1_3			= 3;
	/**
	 * This matches any 1.4.x version, while the 1.3 prefix matches only 1.3.1.
	 */
	public static final String	JVM_1_4_PREFIX	= "1.4";
	public static final int		JVM_1_4			= 4;
	public static final int		JVM_UNKNOWN		= 0;

	public MMSDriverFactoryImpl(){
		if (DebugFlags.isLogEnabled )
			m_logger = Logger.getLogger(this.getClass().getName());
	}

	/**
	 * Creates an engine for sending/recieving application data 
	 * with the MMSC according to the properties. Parameters 
	 * of the engine configuration will be taken from the configuration 
	 * read by the init() method
	 * @return engine instance
	 * @exception DriverException if instantiation is not possible for some reason
	 * @see com.nokia.mobile.services.api.mms.MMSEngine 
	 */
	@Override
	public MMSEngine createEngine() throws DriverException {
		// Engine keys are read without the "mmsc.Engine." prefix, so "ssl.enabled" here is
		// "mmsc.Engine.ssl.enabled" in the driver configuration.
		Configuration engineConf = m_conf.getSubConfiguration("mmsc.Engine");
		String mode = engineConf.getProperty("mode");
		// A missing property means plain HTTP. Boolean.valueOf ignores case here, while
		// configure() registers JSSE only for the exact string "true".
		boolean useSSL =Boolean.valueOf(engineConf.getProperty("ssl.enabled", "false")).booleanValue();

		MMSEngine engine = null;
		
		// The HTTP layer is built before the mode is checked, so an unknown mode still
		// instantiates a layer factory before the DriverException.
		HTTPLayerFactory httpFactory = createHTTPLayerFactory(engineConf,mode,useSSL);
		// The three originating and terminating modes share MMSEngineImpl, which checks the mode
		// again on each send and receive. A null or unknown mode ends in the DriverException.
		if ("originating".equals(mode) || "originating_terminating".equals(mode) || "terminating".equals(mode)) {
			MMSEngineImpl mmsEngine = new MMSEngineImpl(httpFactory); 
			mmsEngine.configure(engineConf);
			engine = mmsEngine;
		} else if ("filtering".equals(mode)){
			MMSFilteringEngineImpl filteringEngine = new MMSFilteringEngineImpl(httpFactory);
			filteringEngine.configure(engineConf);
			engine = filteringEngine;
		} else {
			String errMsg = "Can't determine a proper engine implementation for the ["+mode+"] mode.";
			if (DebugFlags.isLogEnabled )
				m_logger.error(errMsg);
			throw new DriverException(errMsg);
		}			
		return engine;
	}

	/**
	 * Creates a (empty) MMS message instance. The instance can
	 * be manually filled and then sent through an MMS engine.
	 * @return an instance of the empty message. If internal 
	 * configuration for the MMS message
	 * exists with the MMS driver factory, it will be used to initialise
	 * the defaults of the message
	 * @exception DriverException if instantiation is not possible for some reason
	 * @see com.nokia.mobile.services.api.mms.MMSMessage
	 */
	public MMSMessage createMMSMessage() throws DriverException {
		MMSMessage msg = null;
		MMSMessageImpl msgImpl = new MMSMessageImpl();
		msg = msgImpl;
		// This is the default until a caller replaces it. The URL-based overload sets
		// multipart.related instead.
		msgImpl.setContent(new MultipartMimeContent(), "application/vnd.wap.multipart.mixed");
		String tmp;
		// first check the raw headers
		Configuration msgConf = m_conf.getSubConfiguration("mmsc.Message.Header");
		for (Enumeration keys = msgConf.keys(); keys.hasMoreElements();) {
			String key = (String) keys.nextElement();
			tmp = msgConf.getProperty(key).trim();
			if (tmp.length() > 0) {
				// the header name is the key up to the first '.'
				String propName = key;
				// For example, "X-Mms-Priority.1" gives the header "X-Mms-Priority". A key
				// starting with '.' is used whole.
				int ext = key.indexOf('.');
				if (ext > 0)
					propName = key.substring(0, ext);
				msgImpl.addHeader(propName,  tmp);
			}
		}
		// These fallbacks fill only headers the template left unset, so configured values always
		// take precedence.
		if (msgImpl.getHeader("X-HTTPHEADER-x-nokia-mmsc-message-id") == null){
			msgImpl.addHeader("X-HTTPHEADER-x-nokia-mmsc-message-id", "7068058759");
		}
		if (msgImpl.getHeader("X-HTTPHEADER-Content-Type") == null){
			msgImpl.addHeader("X-HTTPHEADER-Content-Type", "application/vnd.wap.mms-message");
		}
		if (msgImpl.getHeader("X-Mms-Message-Type") == null){
			msgImpl.addHeader("X-Mms-Message-Type",  "m-send-req");
		}
		if (msgImpl.getHeader("X-Mms-Transaction-ID") == null){
			msgImpl.addHeader("X-Mms-Transaction-ID","7068058759");
		}

        // from
		String tmpStr;
		tmpStr = m_conf.getProperty("mmsc.Message.FROM");
		if (tmpStr != null){
			tmpStr = tmpStr.trim();
			if (tmpStr.length()>0){
				msgImpl.setFROM(new MMSAddress(tmpStr));
			}
		}
		// to
		Vector tmpVector = m_conf.getVector("mmsc.Message.TOAddress");
		for (int i = 0; i < tmpVector.size(); i++) {
			tmpStr = (String) tmpVector.elementAt(i);
			tmpStr = tmpStr.trim();
			if (tmpStr.length()>0){
				msgImpl.addTO(new MMSAddress(tmpStr));
			}
		}
		// cc
		tmpVector = m_conf.getVector("mmsc.Message.CCAddress");
		for (int i = 0; i < tmpVector.size(); i++) {
			tmpStr = (String) tmpVector.elementAt(i);
			tmpStr = tmpStr.trim();
			if (tmpStr.length()>0){
				msgImpl.addCC(new MMSAddress(tmpStr));
			}
		}
		// bcc
		tmpVector = m_conf.getVector("mmsc.Message.BCCAddress");
		for (int i = 0; i < tmpVector.size(); i++) {
			tmpStr = (String) tmpVector.elementAt(i);
			tmpStr = tmpStr.trim();
			if (tmpStr.length()>0){
				msgImpl.addBCC(new MMSAddress(tmpStr));
			}
		}

		// subject
		tmpStr = m_conf.getProperty("mmsc.Message.Subject");
		if (tmpStr != null){
			tmpStr = tmpStr.trim();
			if (tmpStr.length()>0){
				msgImpl.setSubject(tmpStr);
			}
		}
		// priority
		tmpStr = m_conf.getProperty("mmsc.Message.Priority");
		if (tmpStr != null){
			tmpStr = tmpStr.trim();
			if (tmpStr.length()>0){
				msgImpl.setPriority(tmpStr);
			}
		}
		// message class
		tmpStr = m_conf.getProperty("mmsc.Message.MessageClass");
		if (tmpStr != null){
			tmpStr = tmpStr.trim();
			if (tmpStr.length()>0){
				msgImpl.setMessageClass(tmpStr);
			}
		}
		// delivery report
		tmpStr = m_conf.getProperty("mmsc.Message.DeliveryReport");
		if (tmpStr != null){
			tmpStr = tmpStr.trim();
			if (tmpStr.length()>0){
				// Any non-blank value other than "true", ignoring case, sets the flag to false
				// rather than leaving it unset.
				msgImpl.setDeliveryReportFlag(Boolean.valueOf(tmpStr));
			}
		}
		// read report
		tmpStr = m_conf.getProperty("mmsc.Message.ReadReport");
		if (tmpStr != null){
			tmpStr = tmpStr.trim();
			if (tmpStr.length()>0){
				msgImpl.setReadReportFlag(Boolean.valueOf(tmpStr));
			}
		}
		// date sent
		tmpStr = m_conf.getProperty("mmsc.Message.SentDate");
		// Dates are passed on untrimmed, and a blank or off-pattern value makes the whole call
		// fail with a DriverException.
		if (tmpStr != null){
			msgImpl.setSentDate(parseDate("mmsc.Message.SentDate", tmpStr));
		}
		// date expiry
		tmpStr = m_conf.getProperty("mmsc.Message.ExpiryDate");
		if (tmpStr != null){
			msgImpl.setExpiryDate(parseDate("mmsc.Message.ExpiryDate", tmpStr));
		}
		// date delivery
		tmpStr = m_conf.getProperty("mmsc.Message.DeliveryDate");
		if (tmpStr != null){
			msgImpl.setDeliveryDate(parseDate("mmsc.Message.DeliveryDate", tmpStr));
		}
		return msg;
	}

	/**
	 *  Creates a message instance with one content part per given URL.
	 *  The content of each part is read from the URL and its mime type
	 *  is derived from the file name. The first part is used as the
	 *  presentation part. If internal configuration for the MMS message
	 *  exists with the MMS driver factory, it will be used to initialise
	 *  the defaults of the message.
	 *  @param filenames URLs of the content parts
	 *  @return an instance of the message with body, filled with the content of the URLs.
	 *  @exception DriverException if instantiation is not possible for some reason
	 *  @see com.nokia.mobile.services.api.mms.MMSMessage
	 */
	public MMSMessage createMMSMessage(String[] filenames)throws DriverException {

		// The message starts from the template, so configured headers and addresses are kept, and
		// its content is replaced below.
		MMSMessage msg = createMMSMessage();
		MultipartMimeContent mime = new MultipartMimeContent();
		ContentPart part=null;
		StringBuffer mimeTypeBuf = new StringBuffer();
		byte[] body = null;
		for (int i = 0; i < filenames.length; i++) {
			// The buffer is reused, so it is cleared so that each part gets only its own type.
			mimeTypeBuf.setLength(0);
			part = new ContentPart();
			try {
				body = getFileBytes(filenames[i], mimeTypeBuf);
			} catch (Exception e) {
				// One unreadable URL aborts the whole message, and only the cause's text is kept.
				throw new DriverException(e.getMessage());
			}
			part.setContent(body, mimeTypeBuf.toString());
			String cLocation = null;
            String path = filenames[i];
            if (path.indexOf('?') >= 0)
            	path = path.substring(0, path.indexOf('?'));
            StringTokenizer tokenizer = new StringTokenizer(path,"?/"+ File.separator);
           	while (tokenizer.hasMoreTokens())
           		cLocation = tokenizer.nextToken();
        	part.setContentLocation(cLocation);
        	// The Content-ID is the location in angle brackets, e.g. "<logo.gif>", so two URLs
        	// ending in the same name give parts with the same ID.
        	part.setContentID("<"+cLocation+">");
        	part.setContentLocation(cLocation);
        	if(DebugFlags.isLogEnabled)
        		m_logger.debug("content location:"+cLocation+":"+filenames[i]);
			mime.addPart(part);
		}
		// This is the related type, because the first part is referenced as the presentation.
		msg.setContent(mime, "application/vnd.wap.multipart.related");
		// The first URL becomes the presentation part, so at least one URL must be given.
		msg.setPresentationId(mime.getBodyPart(0).getContentID());
		return msg;
	}

	/**
	 * Creates a message instance as a (fill) copy of another message 
	 * @param msg the message instance to create a copy of
	 * @return a copy of the source message instance. 
	 * @exception DriverException if instantiation is not possible for some reason
	 * @see com.nokia.mobile.services.api.mms.MMSMessage
	 */
	public MMSMessage createMMSMessage(MMSMessage msg) throws DriverException {

		// The copy is made onto a template message rather than a blank one.
		MMSMessage result = createMMSMessage();
		MMSCopyUtils.copy(msg, result);
		return result;
	}
	
	/**
	 * Retrieves the template configuration of the factory.
	 * The template configuration is used to initialise MMS messages
	 * when created through createMMSMessage() methods.
	 * @return template configuration as property settings
	 */
	public Properties getTemplate() {
		// This hands out m_conf itself, so changes made through the result affect later messages
		// and engines.
		return (Properties) m_conf;
	}
	
	
	/**
	 * Sets the template configuration of the factory
	 * @param configuration template initialisation parameters
	 * as property settings
	 * @see #getTemplate()
	 */
	public void setTemplate(Properties configuration) {
		// This replaces the whole configuration, including the engine settings read by
		// createEngine, not just message defaults.
		m_conf = new Configuration(configuration);		
	}
	
	/**
	 * Initializes the factory with the provided properties.
	 * On a 1.3.1 JVM with SSL enabled, the JSSE provider is registered.
	 *
	 * @param properties 
	 * @exception DriverException on error during initialization.
	 */
	protected void configure(Properties properties) throws DriverException {
		
		m_conf = new Configuration(properties);
		int jvm = checkJVMVersion();
		String ssl = m_conf.getProperty("mmsc.Engine.ssl.enabled");
		if(jvm == JVM_1_3) {
			if((ssl != null) && ssl.equals("true")) {
				// The handler package lets URL resolve "https" on a 1.3.1 JVM.
				// Security.addProvider returns -1 instead of failing when the provider is already
				// installed.
				System.setProperty("java.protocol.handler.pkgs", "com.sun.net.ssl.internal.www.protocol");
				try {
					Security.addProvider((Provider) Class.forName("com.sun.net.ssl.internal.ssl.Provider").newInstance());
				} catch (Exception ex) {
					if (DebugFlags.isLogEnabled )
						m_logger.error("cannot initialise JSSE",ex);
					throw new DriverException("cannot initialise JSSE: "+ex.getMessage());
				}
			}
		}
		// This runs for every JVM version and SSL setting, using the raw properties.
		URLConnectionFix.configure(properties);
 	}
/**
 * Returns the version number of the running JVM.
 *
 *@return JVM_1_3 for version 1.3.1, JVM_1_4 for version 1.4 or JVM_UNKNOWN, otherwise.
 */
	public static int checkJVMVersion() {
		String ver = System.getProperty("java.vm.version");
		// This checks java.vm.version, not java.version. For example, "1.4.2_05-b04" gives
		// JVM_1_4, while "1.3.0" gives JVM_UNKNOWN.
		if(ver.startsWith(JVM_1_3_PREFIX)) {
			return JVM_1_3;
		} else if(ver.startsWith(JVM_1_4_PREFIX)) {
			return JVM_1_4;
		} else {
			return JVM_UNKNOWN;
		}
	}

	/**
	 * Reads the content at the given URL and appends the MIME type,
	 * determined by the file extension, to the given buffer.
	 *
	 * @param filenameInfo URL of the content
	 * @param mimeTypeBuf buffer receiving the MIME type, may be null
	 * @return content read from the URL.
	 */
	private byte[] getFileBytes(String filenameInfo, StringBuffer mimeTypeBuf) throws Exception {
		byte[] contentBody = null;
		URL url = null;
		try {
			url = new URL(filenameInfo);
		} catch(MalformedURLException e) {
			throw e;
		}
		InputStream inputStream = null;
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try {
			inputStream = url.openStream();
			int data;
			while ((data=inputStream.read()) != -1)
			  body.write(data);
		}catch(IOException e) {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException ignored) {
				}
			}
			throw e;
		}
		try {
			inputStream.close();
		}catch(IOException e) {
			throw e;
		}
		// The MIME type comes from the name in the URL, not from what the server reports.
		if (mimeTypeBuf != null)
			mimeTypeBuf.append(URLConnectionFix.getContentTypeFromName(url.getPath()));
		contentBody = body.toByteArray();
		return contentBody;
	}
    
	/**
	 * Instantiates and initialises the plain or SSL HTTP layer factory
	 * for the engine configuration.
	 * @param engineConf the engine configuration
	 * @param mode the engine mode
	 * @param useSSL whether the SSL layer is used
	 * @return the initialised HTTP layer factory
	 */
	private HTTPLayerFactory createHTTPLayerFactory(Configuration engineConf, String mode,boolean useSSL) throws DriverException{
		String className = (useSSL ? "com.nokia.mobile.services.driver.common.http.SSLHTTPLayerFactory" :
									 "com.nokia.mobile.services.driver.common.http.PlainHTTPLayerFactory");
		HTTPLayerFactory httpLayerFactory = null;
		try {
			// The class is loaded by name, so it needs a public no-argument constructor and must
			// extend HTTPLayerFactory.
			httpLayerFactory = (HTTPLayerFactory) Class.forName(className).newInstance();
		}catch (Exception e) {
			String errMsg = "cannot instantiate class "+className;
			if (DebugFlags.isLogEnabled )
				m_logger.error(errMsg,e);
			throw new DriverException(errMsg);	
		}
		Configuration cfgPassed = new Configuration();
		// Only sending modes get a server URL.
		if ("originating".equals(mode) || "originating_terminating".equals(mode)) {
			String urlText = engineConf.getProperty("MMSCURL",true);
			cfgPassed.put("client.serverURL",urlText);
		}
		if(useSSL) {
			String clazzName = engineConf.getProperty("ssl.configurationclass",true);
			cfgPassed.put("sslConfiguration.class",clazzName);
		}
		// Engine keys are copied after the two values above, so an engine key named
		// "client.serverURL" or "sslConfiguration.class" replaces the value set there.
		for (Enumeration keys = engineConf.keys(); keys.hasMoreElements();){
			String key = (String) keys.nextElement();
			cfgPassed.put(key,engineConf.get(key));
		}
		httpLayerFactory.init(cfgPassed);
		return httpLayerFactory;
	}
	
	/**
	 * Cuts out the file name from the given path to the file (which 
	 * includes file name)<br><br>
	 *
	 * FOr example, "C:\temp\original.txt" will be changed to "original.txt"<br><br>
	 *
	 * @param String filePath path to the file which contains the file name (with file extension)
	 * @return String with file name only
	 */
	String extractFileName( String filePath ) {
		if ( filePath == null ) {
			return null;
		}

		// '/' takes precedence, e.g. "C:\dir/a.txt" gives "a.txt".
		int separatorPosition = filePath.lastIndexOf("/");	
		if ( separatorPosition < 0 ) {
			// no '/' found, try the Windows separator
			separatorPosition = filePath.lastIndexOf("\\");
		}

		// check *last* index first for safety (array index 
		// out of bounds exception may get thrown)
		if ( (separatorPosition < 0) ||
			 (separatorPosition == ( filePath.length() - 1)) ) {
			separatorPosition = -1;
		}

		String fileName = filePath.substring( separatorPosition + 1 );
		return fileName;
	}
	private Date parseDate(String propname, String tmpStr)
	    throws DriverException {
		Date result = null;
		try {
			// DateFormat.parse ignores text after a matching prefix, and the format is lenient by
			// default, so an out-of-range month or day rolls over instead of failing. The default
			// time zone of the JVM applies.
			synchronized (m_dateFormater) {
				result = m_dateFormater.parse(tmpStr);
			}
		} catch (Exception exc) {
			throw new DriverException("Incorrect date format in "+propname+" property. " +
						              "Expected date conforming to yyyy-MM-dd'T'HH:mm:ss pattern");
	    }
		return result;
	}


}
