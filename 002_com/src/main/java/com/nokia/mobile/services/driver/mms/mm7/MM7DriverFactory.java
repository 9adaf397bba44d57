package com.nokia.mobile.services.driver.mms.mm7;

import com.nokia.mobile.services.api.DriverException;
import com.nokia.mobile.services.api.mms.ContentPart;
import com.nokia.mobile.services.api.mms.MMSAddress;
import com.nokia.mobile.services.api.mms.MMSDriverFactory;
import com.nokia.mobile.services.api.mms.MMSEngine;
import com.nokia.mobile.services.api.mms.MMSMessage;
import com.nokia.mobile.services.api.mms.MultipartMimeContent;
import com.nokia.mobile.services.driver.common.Configuration;
import com.nokia.mobile.services.driver.common.DebugFlags;
import com.nokia.mobile.services.driver.common.JavaVersion;
import com.nokia.mobile.services.driver.common.http.HTTPLayerFactory;
import com.nokia.mobile.services.driver.common.http.HTTPLayerFactoryFactory;
import com.nokia.mobile.services.driver.common.log.Logger;
import com.nokia.mobile.services.driver.mms.URLConnectionFix;
import com.nokia.mobile.services.driver.mms.common.MMSCopyUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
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
 * The driver factory for the MM7 protocol. It creates the MM7 engine and
 * MMS messages filled in from the configured template.
 * 
 */
public class MM7DriverFactory extends MMSDriverFactory {
	// the client wsdd file
	public static String AXIS_CLIENT_CONFIG_WSDD_FILE = "com/nokia/mobile/services/driver/mms/mm7/vas-client.wsdd";

	/**
	 * Classpath location of the server-side Axis deployment descriptor, the counterpart of the
	 * client file above.
	 */
	public static String AXIS_SERVER_CONFIG_WSDD_FILE = "com/nokia/mobile/services/driver/mms/mm7/vas-server.wsdd";

	/**
	 * SimpleDateFormat pattern for parsing and formatting dates based on ISO
	 * 8601 Specification.
	 */
	private static final SimpleDateFormat m_dateFormater = new SimpleDateFormat(
			"yyyy-MM-dd'T'HH:mm:ss");

	private static Logger m_Logger = null;

	private Configuration m_Configs = null;

	// Constructor
	public MM7DriverFactory() {
		// we only need to instantiate logger if logging is enabled;
		// avoids redundant performance and space overhead
		if (DebugFlags.isLogEnabled) {
			m_Logger = Logger.getLogger(getClass().getName());
		}
	}

	/**
	 * Creates the mm7 engine implementation according to the engine mode.
	 * 
	 * @throws DriverException
	 *             if an error occurs while creating engine.
	 * @return MMSEngine an implementation of MMSEngine interface
	 * @see MMSEngine
	 */
	public MMSEngine createEngine() throws DriverException {
		// m_Configs must already be set by configure or setTemplate. Otherwise the next line
		// throws NullPointerException.
		MM7Engine engine = null;

		Configuration engineConfig = m_Configs
				.getSubConfiguration("mmsc.Engine");
		HTTPLayerFactory httpFactory = HTTPLayerFactoryFactory
				.createHTTPLayerFactory(engineConfig);

		String mode = engineConfig.getProperty("mode");

		// All three modes build the same engine class. Any other value, including a missing
		// "mode", fails with DriverException.
		if ("originating".equals(mode)
				|| "originating_terminating".equals(mode)
				|| "terminating".equals(mode)) {
			engine = new MM7Engine(this, httpFactory);
		} else {
			String error = "Can't determine a proper engine implementation for the ["
					+ mode + "] mode.";
			if (DebugFlags.isLogEnabled) {
				m_Logger.error(error);
			}
			throw new DriverException(error);
		}

		// configure the engine
		engine.configure(engineConfig);

		return engine;
	}

	/**
	 * Creates a new mm7 mms message.
	 * 
	 * @return an instance of MMSMessage with the configured headers.
	 * @throws DriverException
	 *             if an error occurs during the creation of the MMS message.
	 * @see MMSMessage
	 */

	public MMSMessage createMMSMessage() throws DriverException {
		MMSMessageImpl mmsg = null;
		mmsg = new MMSMessageImpl();

		MultipartMimeContent mimeContent = new MultipartMimeContent();

		// This empty content is the default. createMMSMessage(String[]) replaces it with the
		// loaded parts.
		mmsg.setContent(mimeContent, "application/vnd.wap.multipart.mixed");

		Configuration hdrConfig = m_Configs
				.getSubConfiguration("mmsc.Message.Header");

		// Configuration is used as a Properties object, so key enumeration order is unspecified.
		// The order of repeated headers is not guaranteed.
		Enumeration keys = hdrConfig.keys();

		while (keys.hasMoreElements()) {
			String hdrType = (String) keys.nextElement();
			String hdrVal = hdrConfig.getProperty(hdrType).trim();

			// Headers whose value is blank after trimming are skipped.
			if (hdrVal.length() > 0) {
				// strip off trailing .n
				String rawHdrType = hdrType;
				// Cutting at the first dot lets one header repeat. For example, "X-Foo.1" and
				// "X-Foo.2" both add "X-Foo". A key starting with a dot is kept whole.
				int index = hdrType.indexOf('.');
				if (index > 0) {
					rawHdrType = hdrType.substring(0, index);
				}

				mmsg.addHeader(rawHdrType, hdrVal);
			} // if

		} // while

		
		// An absent or blank sender leaves FROM unset. The same rule applies to each optional
		// field below.
		String str = m_Configs.getProperty("mmsc.Message.FROM");
		
		if (str != null) {
			str = str.trim();

			if (str.length() > 0) {
				mmsg.setFROM(new MMSAddress(str));
			} // if
		} // if


		Vector addresses = m_Configs.getVector("mmsc.Message.TOAddress");

		for (int i = 0; i < addresses.size(); i++) {
			// Each list element is cast to String. Blank entries are skipped.
			String ts = ((String) addresses.elementAt(i)).trim();

			if (ts.length() > 0) {
				mmsg.addTO(new MMSAddress(ts));
			} // if
		} // for

		addresses = m_Configs.getVector("mmsc.Message.CCAddress");

		for (int i = 0; i < addresses.size(); i++) {
			String ts = ((String) addresses.elementAt(i)).trim();

			if (ts.length() > 0) {
				mmsg.addCC(new MMSAddress(ts));
			} // if
		} // for

		addresses = m_Configs.getVector("mmsc.Message.BCCAddress");

		for (int i = 0; i < addresses.size(); i++) {
			String ts = ((String) addresses.elementAt(i)).trim();

			if (ts.length() > 0) {
				mmsg.addBCC(new MMSAddress(ts));
			} // if
		} // for

		str = m_Configs.getProperty("mmsc.Message.Subject");

		if (str != null) {
			str = str.trim();

			if (str.length() > 0) {
				mmsg.setSubject(str);
			} // if
		} // if

		str = m_Configs.getProperty("mmsc.Message.Priority");

		if (str != null) {
			str = str.trim();

			if (str.length() > 0) {
				mmsg.setPriority(str);
			} // if
		} // if

		str = m_Configs.getProperty("mmsc.Message.MessageClass");

		if (str != null) {
			str = str.trim();

			if (str.length() > 0) {
				mmsg.setMessageClass(str);
			} // if
		} // if

		str = m_Configs.getProperty("mmsc.Message.DeliveryReport");

		if (str != null) {
			str = str.trim();

			if (str.length() > 0) {
				// Boolean.valueOf returns true only for "true" in any case. Any other non-blank
				// text sets the flag to false.
				mmsg.setDeliveryReportFlag(Boolean.valueOf(str));
			} // if
		} // if

		str = m_Configs.getProperty("mmsc.Message.ReadReport");

		if (str != null) {
			str = str.trim();

			if (str.length() > 0) {
				mmsg.setReadReportFlag(Boolean.valueOf(str));
			} // if
		} // if

		str = m_Configs.getProperty("mmsc.Message.SentDate");

		if (str != null) {
			// Unlike the fields above, date values are not trimmed before parsing. A blank value
			// still reaches parseDate and fails.
			Date d = parseDate("mmsc.Message.SentDate", str);
			mmsg.setSentDate(d);
		}

		str = m_Configs.getProperty("mmsc.Message.ExpiryDate");

		if (str != null) {
			Date d = parseDate("mmsc.Message.ExpiryDate", str);
			mmsg.setExpiryDate(d);
		}

		str = m_Configs.getProperty("mmsc.Message.DeliveryDate");

		if (str != null) {
			Date d = parseDate("mmsc.Message.DeliveryDate", str);
			mmsg.setDeliveryDate(d);
		}

		return mmsg;
	}

	/**
	 * Creates a new mm7 mms message.
	 * 
	 * @param partFiles
	 *            - the file pathnames of content part of this message.
	 * @return an instance of MMSMessage with the configured headers.
	 * @throws DriverException
	 *             if an error occurs during the creation of the MMS message.
	 * @see MMSMessage
	 */
	public MMSMessage createMMSMessage(String[] partFiles)
			throws DriverException {
		// The template-filled message supplies headers and addresses first. Only its content is
		// then replaced.
		MMSMessage m = createMMSMessage();

		MultipartMimeContent root = new MultipartMimeContent();
		ContentPart a;

		StringBuffer ct = new StringBuffer();
		String str = null;

		for (int i = 0; i < partFiles.length; i++) {
			// The buffer is reused across parts, so it is cleared to keep content types from
			// accumulating.
			ct.setLength(0);

			a = new ContentPart();

			byte[] content = null;

			try {
				// Each entry must be a full URL string, not a bare path. Any failure keeps only
				// the exception message.
				content = getFileBytes(partFiles[i], ct);
			} catch (Exception e) {
				throw new DriverException(e.getMessage());
			}

			a.setContent(content, ct.toString());

			str = null;
			String path = partFiles[i];
			if (path.indexOf('?') >= 0)
				path = path.substring(0, path.indexOf('?'));
			StringTokenizer st = new StringTokenizer(path, "?/"
					+ File.separator, false);

			while (st.hasMoreTokens()) {
				str = st.nextToken();
			}

			a.setContentLocation(str);

			root.addPart(a);
		}

		// With an empty partFiles array, the message gets an empty multipart root.
		m.setContent(root, "application/vnd.wap.multipart.mixed");

		return m;
	}

	/**
	 * {@inheritDoc}
	 */
	public MMSMessage createMMSMessage(MMSMessage source)
			throws DriverException {
		MMSMessage target = this.createMMSMessage();

		// The target starts from the template, so any fields the copy does not set keep their
		// configured values.
		MMSCopyUtils.copy(source, target);

		return target;
	}

	/**
	 * Gets the configuration that the underlying mm7 engine implementation is
	 * using.
	 * 
	 * @return Properties that can be modified to send a message.
	 */
	public Properties getTemplate() {
		// Returns the live configuration object, so edits affect later messages and engines.
		return this.m_Configs;
	}

	/**
	 * Sets the configuration that the underlying mm7 engine implementation is
	 * using.
	 * 
	 * @param properties -
	 *            The properties that are going to be set.
	 */
	public void setTemplate(Properties properties) {
		this.m_Configs = new Configuration(properties);
	}

	/**
	 * configures mms drivers for engine
	 * 
	 * @see java.security.Security#addProvider(java.security.Provider)
	 * @see com.nokia.mobile.services.driver.mms.URLConnectionFix#configure(Properties)
	 * 
	 * @param configs
	 *            configuration properties for the MMS driver.
	 * @throws DriverException
	 *             if an error occurs during the configuration.
	 */
	protected void configure(Properties configs) throws DriverException {
		this.m_Configs = new Configuration(configs);

		// SSL is off unless the property is "true", ignoring case.
		boolean sslEnabled = Boolean.valueOf(
				this.m_Configs.getProperty("mmsc.Engine.ssl.enabled", "false"))
				.booleanValue();

		// The handler property is a process-wide system property. A provider that fails to load
		// aborts configuration with DriverException.
		if (JavaVersion.isJava13() && sslEnabled) {
			// We need to initialize JSSE provider type here for SSL support
			// (com.sun.net.ssl.internal.ssl.Provider, the SunJSSE provider)
			System.setProperty("java.protocol.handler.pkgs",
					"com.sun.net.ssl.internal.www.protocol");
			try {
				Security.addProvider((Provider) Class
						.forName("com.sun.net.ssl.internal.ssl.Provider")
						.newInstance());
			} catch (Exception e) {
				if (DebugFlags.isLogEnabled) {
					m_Logger.error("cannot initialise JSSE", e);
				}
				throw new DriverException("cannot initialise JSSE: "
						+ e.getMessage());
			}
		}

		// configure URLConnectionFix
		URLConnectionFix.configure(configs);
	}

	private byte[] getFileBytes(String fileURL, StringBuffer contentType)
			throws Exception {
		// A malformed fileURL throws MalformedURLException to the caller.
		URL url = new URL(fileURL);
		InputStream is = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		try {
			is = url.openStream();

			int value;

			// The whole resource is read byte by byte into memory.
			while ((value = is.read()) != -1) {
				bos.write(value);
			}
		} finally {
			// Close failures are ignored so that they never hide the read result or an earlier
			// exception.
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException ie) {
			}
		}

		if (contentType != null) {
			// The type is derived from the URL's path, without any query string. For
			// example, "/a/pic.jpg" is used for "file:/a/pic.jpg".
			contentType.append(URLConnectionFix.getContentTypeFromName(url
					.getPath()));
		}

		return bos.toByteArray();
	}

	private Date parseDate(String field, String dateVal) throws DriverException {
		try {
			// No time zone is set on this formatter, so values are read in the JVM's default zone.
			synchronized (m_dateFormater) {
				return m_dateFormater.parse(dateVal);
			}
		} catch (Exception e) {

			// The parse exception's own message is dropped. Only the property name is reported.
			throw new DriverException(
					"Incorrect date format in "
							+ field
							+ " property. Expected date conforming to yyyy-MM-dd'T'HH:mm:ss pattern");
		} // catch
	}
}
