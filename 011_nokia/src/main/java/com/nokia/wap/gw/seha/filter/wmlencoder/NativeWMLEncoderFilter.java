package com.nokia.wap.gw.seha.filter.wmlencoder;

import com.nokia.wap.filter.wmlencoder.I_URLLoad;
import com.nokia.wap.filter.wmlencoder.WMLBuffer;
import com.nokia.wap.filter.wmlencoder.WMLEncoder;
import com.nokia.wap.filter.wmlencoder.WMLException;
import com.nokia.wap.gw.common.AttributeHolder;
import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.seha.base.AbstractPlugin;
import com.nokia.wap.gw.seha.base.Logger;
import com.nokia.wap.gw.seha.base.PluginConfig;
import com.nokia.wap.gw.seha.base.SehaException;
import com.nokia.wap.gw.seha.filter.DataTransform;
import com.nokia.wap.gw.seha.message.HeaderList;
import com.nokia.wap.gw.seha.message.HttpHeader;
import com.nokia.wap.gw.seha.message.Message;
import com.nokia.wap.gw.seha.message.MessageContext;
import com.nokia.wap.gw.seha.message.QualityValue;
import com.nokia.wap.gw.seha.message.Request;
import com.nokia.wap.gw.seha.message.Response2;
import com.nokia.wap.serverimpl.http.HttpHandler;
import com.nokia.wap.serverimpl.http.HttpRequest;
import com.nokia.wap.serverimpl.http.HttpResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.StringTokenizer;
import java.util.Vector;

/** <p>NativeWMLEncoderFilter is used to encode a WML document and convert it to
    binary WMLC.</p>

    Configuration:
    <ul>
      <li><b>SEHA_DTD_DEFAULT_ID: </b> Default value for WML PI in case DTD ID
      is not defined in WML docs.</li>
      <li><b>SEHA_DTD_n_ID: </b> DTD identifier to be used in the gateway
      (e.g. /wap/wml13). Filter refers to indexed identifiers.</li>
      <li><b>SEHA_DTD_n_DESCRIPTION_FILE: </b> Description file</li>
      <li><b>SEHA_DTD_n_CODEPAGE_FILE: </b>Encoding file</li>
      <li><b>SEHA_DISABLE_DTD_DOWNLOAD: </b> "YES" disables download of
      DTDs</li>
      <li><b>SEHA_CHAR_ALIASES: </b>string containing comma separated list of
      "encoding alias" pairs e.g. "alias1 encoding1, alias2 encoding2".</li>
      <li><b>SEHA_WIDE_CHARSETS: </b>string containing space separated list of
      charset names. Documents in these charsets may be encoded to UCS-2 if
      the client accepts it.
      E.g. SEHA_WIDE_CHARSETS "utf-16 ucs2 gb18030"</li>
      <li><b>SEHA_DEFAULT_WML_CHARSET: </b>If not defined in WML doc. defaults to
      ISO-8859-1.</li>
    </ul>

    NOTE: The index n of the DTD properties must start from 1 and be
    consecutive. Only _ID, _DESCRIPTION_FILE and _CODEPAGE_FILE can be used as
    the suffix. */
public class NativeWMLEncoderFilter extends AbstractPlugin implements
		DataTransform {
	/** Property key for default DTD id. */
	private static final String defaultDtdIdKey = "SEHA_DTD_DEFAULT_ID";

	/** Property key for disabling DTD downloads. */
	private static final String disableDtdDownloadKey = "SEHA_DISABLE_DTD_DOWNLOAD";

	/** Property key for charset aliases list. */
	private static final String charAliasesKey = "SEHA_CHAR_ALIASES";

	/** Property key for wide charsets list. */
	private static final String wideCharsetsKey = "SEHA_WIDE_CHARSETS";

	/** Property key for default WML charset. */
	private static final String defaultWmlCharsetKey = "SEHA_DEFAULT_WML_CHARSET";

	/** Mime type */
	private static final String wmlcContentType = "application/vnd.wap.wmlc";

	/** ISO 8859 1 charset name (case sensitive) */
	private static final String latin1Charset = "ISO-8859-1";

	/** UTF-8 charset name (case sensitive) */
	private static final String utf8Charset = "UTF-8";

	/** UCS-2 charset name (case sensitive) */
	private static final String ucs2Charset = "ISO-10646-UCS-2";

	/** Global charset alias definitions, as (name, alias) pairs. */
	private static String[] charAliases = new String[] { latin1Charset,
			"US-ASCII", latin1Charset, "ANSI_X3.4-1968", latin1Charset,
			"iso-ir-6", latin1Charset, "ANSI_X3.4-1986", latin1Charset,
			"ISO_646.irv:1991", latin1Charset, "ISO646-US", latin1Charset, "us",
			latin1Charset, "IBM367", latin1Charset, "cp367", latin1Charset,
			"csASCII",
			// dangerous: UCS-2 and UTF-16 are NOT equivalent !
			"UTF-16",
			"csUnicode", latin1Charset, "ISO8859_1",
			"ISO-8859-2", "ISO8859_2", "ISO-8859-3", "ISO8859_3",
			"ISO-8859-4", "ISO8859_4", "ISO-8859-5", "ISO8859_5",
			"ISO-8859-6", "ISO8859_6", "ISO-8859-7", "ISO8859_7",
			"ISO-8859-8", "ISO8859_8", "ISO-8859-9", "ISO8859_9",
			"ISO-8859-10", "ISO8859_10", };

	/** cp037 magic bytes */
	private static byte[] xmlCp037Magic = new byte[] { 0x4c, 0x6f, (byte) 0xa7,
			(byte) 0x94, (byte) 0x93 };
	/** cp930 magic bytes */
	private static byte[] xmlCp930Magic = new byte[] { 0x4c, 0x6f, (byte) 0xb7,
			0x75, 0x74 };

	/** Default DTD id. */
	private String defaultDtdId;

	/** A Java object capable of encoding WML files into binary WMLC. */
	private static WMLEncoder encoder = null;

	/** Default WML charset. */
	private static String defaultCharset = latin1Charset;

	/** Set of wide charsets. */
	private static Hashtable wideCharsetSet;

	/** Public constructor. */
	public NativeWMLEncoderFilter() throws SehaException {
	}

	/** Initializes the plugin. */
	public void init(PluginConfig conf) throws SehaException {
		super.init(conf);

		defaultDtdId = conf.getProperty(defaultDtdIdKey);
		if (defaultDtdId == null) {
			throw new SehaException(
					"Default DTD is not defined (SEHA_DTD_DEFAULT_ID)");
		}

		if (encoder == null) {
			loadDtds(conf);
			loadCharsetConfig(conf);
		}
	}

	/** Encodes the WML body into WMLC and writes it to the output. */
	public void transform(MessageContext con) throws SehaException {
		Message message = con.getRequest();
		Request request = (Request) message;
		Response2 response = (Response2) con;

		try {
			if (con.getStatusCode() <= 0) {
				con.setContentType(wmlcContentType + ";charset="
						+ utf8Charset);
				return;
			}

			byte[] fileEncoding = readAll(con.openStream());
			int fileEncodingLength = fileEncoding.length;
			String xmlDeclEnc = detectXmlEncoding(fileEncoding);
			boolean charsetEqFileEnc = false; // flag true if no target charset
			// is given and the default charset is used

			// Ensure target charset is correctly set
			String htmlCharset;
			String targetCharset = con.getTarget();

			if (targetCharset == null || targetCharset.length() == 0) {
				charsetEqFileEnc = true;
				targetCharset = htmlCharset = defaultCharset;
				if (xmlDeclEnc != null) {
					if (encoder.isCharEnc(xmlDeclEnc)) {
						targetCharset = xmlDeclEnc;
					} else {
						fileEncoding = transcode(fileEncoding, xmlDeclEnc);
						targetCharset = xmlDeclEnc;
					}
					htmlCharset = xmlDeclEnc;
				} else if (!encoder.isCharEnc(targetCharset)) {
					fileEncoding = transcode(fileEncoding, targetCharset);
				}
			} else {
				htmlCharset = targetCharset;
				if (xmlDeclEnc != null || !encoder.isCharEnc(targetCharset)) {
					fileEncoding = transcode(fileEncoding, targetCharset);
				}
			}

			// Ensure client charsets
			LinkedList clientAcceptCharsets = getAcceptCharsets(message);
			boolean htmlCharsetSupported = encoder.isCharEnc(htmlCharset);

			if (clientAcceptCharsets.size() <= 0) {
				if (charsetEqFileEnc == false && htmlCharsetSupported) {
					clientAcceptCharsets.add(htmlCharset);
				} else {
					clientAcceptCharsets.add(utf8Charset);
				}
			}

			// Select the charset of the encoded result
			String clientSelectedCharset = null;
			if (htmlCharsetSupported
					&& listContainsIgnoreCase(htmlCharset, clientAcceptCharsets)) {
				clientSelectedCharset = htmlCharset;
			} else {
				clientSelectedCharset = utf8Charset;
				if (wideCharsetSet.size() > 0
						&& listContainsIgnoreCase(ucs2Charset,
								clientAcceptCharsets)) {
					String fileCharset = canonicalCharset(htmlCharset);
					if (fileCharset != null
							&& wideCharsetSet.get(fileCharset) != null
							&& containsNonAscii(fileEncoding, targetCharset)) {
						clientSelectedCharset = ucs2Charset;
					}
				}
				if (!listContainsIgnoreCase(clientSelectedCharset,
						clientAcceptCharsets)) {
					if (clientSelectedCharset == utf8Charset
							&& listContainsIgnoreCase(ucs2Charset,
									clientAcceptCharsets)) {
						clientSelectedCharset = ucs2Charset;
					} else {
						for (Iterator i = clientAcceptCharsets.iterator(); i
								.hasNext();) {
							String c = (String) i.next();
							if (encoder.isCharEnc(c)) {
								clientSelectedCharset = c;
								break;
							}
						}
					}
				}
			}

			if (targetCharset == null) {
				targetCharset = latin1Charset;
			}

			// Encode the file
			WMLBuffer wmlbuf;
			wmlbuf = encoder.encode(fileEncoding, targetCharset, defaultDtdId,
					clientSelectedCharset, con.getRequest().getHost());

			// Set HTTP headers
			HeaderList hl = con.getHeaders();
			for (int i = 0; i < wmlbuf.httpName.length; i++) {
				if (wmlbuf.httpName[i] != null
						&& wmlbuf.httpName[i].length() > 0) {
					hl.addHeader(new HttpHeader(wmlbuf.httpName[i],
							wmlbuf.httpContent[i]));
				}
			}

			// Write the WMLC file into server output and set content-type
			con.getEntity().write(wmlbuf.encodedWML, 0,
					wmlbuf.encodedWML.length);
			con.setContentType(wmlcContentType + ";charset="
					+ clientSelectedCharset);

			// Log
			logger.log(16478215, this, con.getType());

		} catch (UnsupportedEncodingException ee) {
			response.setErrorCode(28);
			logger.log(16482323, this, con.getType(),
					"Content Characterset not supported by Java: "
							+ ee.getMessage());
			throw new SehaException(
					"NativeWMLEncoderFilter.transform(): Content Characterset "
							+ " not supported by Java: " + ee.getMessage());
		} catch (IOException ee) {
			response.setErrorCode(17);
			logger.log(16482323, this, con.getType(), ee
					.getMessage());
			throw new SehaException(
					"NativeWMLEncoderFilter.transform(): caught IOException: "
							+ ee.getMessage());
		} catch (WMLException we) {
			switch (we.getCode()) {
			case 2:
			case 5:
				response.setErrorCode(14);
				break;
			default:
				response.setErrorCode(28);
			}
			logger.log(16482323, this, con.getType(), we
					.getMessage());
			throw new SehaException(
					"NativeWMLEncoderFilter.transform(): caught WMLException: "
							+ we.getMessage());
		} catch (Exception ee) {
			response.setErrorCode(17);
			logger.log(16482323, this, con.getType(), ee
					.toString());
			throw new SehaException(
					"NativeWMLEncoderFilter.transform(): caught Exception: "
							+ ee.toString());
		}
	}

	/** Get brief information describing this plugin. */
	public String getInfo() {
		return "NativeWMLEncoderFilter";
	}

	/** Read DTD description and codepage files and feed codepages to encoder. */
	private void loadDtds(PluginConfig conf) throws SehaException {
		LinkedList dtdIds = new LinkedList();
		LinkedList dtdFiles = new LinkedList();
		LinkedList codepageFiles = new LinkedList();

		int i = 1;
		while (true) {
			String dp = "SEHA_DTD_" + i;
			String dtdId = null;
			String dtdFile = null;
			String encFile = null;

			dtdId = conf.getProperty(dp + "_ID");
			dtdFile = conf.getProperty(dp + "_DESCRIPTION_FILE");
			encFile = conf.getProperty(dp + "_CODEPAGE_FILE");

			if (dtdId == null || dtdFile == null || encFile == null) {
				break;
			}

			dtdIds.add(dtdId);
			dtdFiles.add(readFile(dtdFile));
			codepageFiles.add(readFile(encFile));
			i++;
		}

		if (dtdIds.size() == 0) {
			throw new SehaException("No DTDs defined");
		}

		String[] descriptionFileNames = new String[dtdIds.size()];
		byte[][] descriptionsArray = new byte[dtdIds.size()][];
		byte[][] encFilesArray = new byte[dtdIds.size()][];

		for (i = 0; i < descriptionFileNames.length; i++) {
			descriptionFileNames[i] = (String) dtdIds.get(i);
			descriptionsArray[i] = (byte[]) dtdFiles.get(i);
			encFilesArray[i] = (byte[]) codepageFiles.get(i);
		}
		I_URLLoad urlLoader = null;
		String disable = conf.getProperty(disableDtdDownloadKey);
		if (disable == null || !disable.equals("YES")) {
			urlLoader = new HttpUrlLoader(logger);
		}

		try {
			encoder = new WMLEncoder();
			encoder.init(descriptionFileNames, descriptionsArray,
					encFilesArray, urlLoader);
		} catch (WMLException we) {
			throw new SehaException(we.getMessage());
		}
	}

	/** Loads configuration related to charset. */
	private void loadCharsetConfig(PluginConfig conf) {
		String charAliasConf = conf.getProperty(charAliasesKey);
		if (charAliasConf != null) {
			StringTokenizer st = new StringTokenizer(charAliasConf, ",");
			while (st.hasMoreElements()) {
				String nameAlias = st.nextToken();
				StringTokenizer pairST = new StringTokenizer(nameAlias);
				if (pairST.countTokens() != 2) {
					logger.log(16556051, this, charAliasesKey,
							nameAlias, "pair of names expected");
					continue;
				}

				String name = pairST.nextToken();
				String alias = pairST.nextToken();

				try {
					encoder.addAliasName(name, alias);
				} catch (WMLException e) {
					logger.log(16556051, this, charAliasesKey,
							nameAlias, e.getMessage());
				}
			}
		}

		for (int i = 0; i < charAliases.length / 2; i++) {
			try {
				encoder.addAliasName(charAliases[i * 2],
						charAliases[i * 2 + 1]);
			} catch (WMLException e) {
			}
		}

		wideCharsetSet = new Hashtable();
		String wideCharsetsConf = conf.getProperty(wideCharsetsKey);
		if (wideCharsetsConf != null) {
			StringTokenizer st = new StringTokenizer(wideCharsetsConf);
			while (st.hasMoreElements()) {
				String charsetName = st.nextToken();
				String canonicalCharsetName = canonicalCharset(charsetName);
				if (canonicalCharsetName != null) {
					wideCharsetSet.put(canonicalCharsetName,
							canonicalCharsetName);
				} else {
					logger
							.log(16556051, this,
									wideCharsetsKey, charsetName,
									"charset not known by Java Runtime");
				}
			}
		}

		defaultCharset = latin1Charset;

		String defaultCharsetConf = conf.getProperty(defaultWmlCharsetKey);
		if (defaultCharsetConf != null) {
			String canonicalCharsetName = canonicalCharset(defaultCharsetConf);
			if (canonicalCharsetName != null) {
				defaultCharset = canonicalCharsetName;
			} else {
				logger.log(16556051, this,
						defaultWmlCharsetKey, defaultCharsetConf,
						"charset not known by Java RT, defaulting to "
								+ latin1Charset);
			}
		}
	}

	/** Returns charsets defined as "Accept-Charset" in the request. */
	private LinkedList getAcceptCharsets(Message msg) {
		LinkedList rv = new LinkedList();
		HeaderList hl = msg.getHeadersObject();
		if (hl == null) {
			return rv;
		}
		HttpHeader xa = hl.getHeader("Accept-Charset");
		if (xa == null) {
			return rv;
		}
		Vector hv = xa.getValues();

		for (int i = 0; i < hv.size(); i++) {
			QualityValue qv = (QualityValue) hv.elementAt(i);
			rv.add(qv.getToken());
		}

		return rv;
	}

	/** Read InputStream fully and return the content. */
	private byte[] readAll(InputStream is) throws IOException {
		byte[] buff = null;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		buff = new byte[1024];
		int len;

		while ((len = is.read(buff)) > 0) {
			baos.write(buff, 0, len);
		}
		buff = baos.toByteArray();
		baos.close();

		return buff;
	}

	/**
	 * Transcode an XML document into Java's "Unicode" encoding. Data not
	 * starting with "<?xml" is returned unchanged.
	 */
	private byte[] transcode(byte[] data, String encoding)
			throws UnsupportedEncodingException, IOException {
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			InputStreamReader inputReader = new InputStreamReader(bais,
					encoding);
			OutputStreamWriter outputWriter = new OutputStreamWriter(baos,
					"Unicode");

			char[] ucChars = new char[1024];
			int numChars;
			if ((numChars = inputReader.read(ucChars)) > 0) {
				String signature = new String(ucChars, 0, 5);
				if (!signature.equals("<?xml")) {
					return data;
				} else {
					outputWriter.write(ucChars, 0, numChars);
				}
			}

			while ((numChars = inputReader.read(ucChars)) > 0) {
				outputWriter.write(ucChars, 0, numChars);
			}
			outputWriter.flush();
			outputWriter.close();

			return baos.toByteArray();
		} catch (UnsupportedEncodingException uee) {
			return data;
		}
	}

	/** Find out charset in <?xml encoding=XXX ... ?> */
	private static String detectXmlEncoding(byte[] data) {
		String xmlDeclaration = null;

		int len = (data.length > 100) ? 100 : data.length;

		xmlDeclaration = new String(data, 0, len);

		try {
			if (xmlDeclaration.startsWith("<?xml")) {
				// do nothing
			} else if (new String(data, 0, len, "Unicode").startsWith("<?xml")) {
				return ucs2Charset;
			} else if (hasBytePrefix(xmlCp037Magic, data)) {
				xmlDeclaration = new String(data, 0, len, "Cp037");
			} else if (hasBytePrefix(xmlCp930Magic, data)) {
				xmlDeclaration = new String(data, 0, len, "Cp930");
			} else {
				return null;
			}

			int endIndex = xmlDeclaration.indexOf('>');
			if (endIndex == -1) {
				return null;
			}

			xmlDeclaration = xmlDeclaration.substring(0, endIndex + 1);
			int i = xmlDeclaration.indexOf(" encoding") + 9;
			while (xmlDeclaration.charAt(i) == ' ')
				i++;
			if (xmlDeclaration.charAt(i) != '=') {
				return null;
			}
			i++;
			while (xmlDeclaration.charAt(i) == ' ')
				i++;
			char endQuote = xmlDeclaration.charAt(i);
			if (endQuote != '\'' && endQuote != '"') {
				return null;
			}
			i++;

			int endEncoding = xmlDeclaration.indexOf(endQuote, i);
			if (endEncoding == -1 || i == endEncoding - 1) {
				return null;
			}

			return xmlDeclaration.substring(i, endEncoding);
		} catch (Exception e) {
		}

		return null;
	}

	/** Checks if the input stream contains bigger-than-ASCII chars. */
	private boolean containsNonAscii(byte[] data, String encodingName) {
		if (encodingName.equals(ucs2Charset)) {
			encodingName = "Unicode";
		}
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			InputStreamReader inputReader = new InputStreamReader(bais,
					encodingName);

			char[] ucChars = new char[1024];
			int numChars;
			while ((numChars = inputReader.read(ucChars)) > 0) {
				for (int i = 0; i < numChars; i++) {
					if (ucChars[i] >= 0x80) {
						return true;
					}
				}
			}
		} catch (Exception e) {
		}
		return false;
	}

	/** Returns true if the list contains the given name, ignoring case. */
	private boolean listContainsIgnoreCase(String needle, LinkedList haystack) {
		for (Iterator i = haystack.iterator(); i.hasNext();) {
			String candidate = (String) i.next();
			if (candidate.equalsIgnoreCase(needle)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * If InputStreamReader accepts the given charset,
	 * InputStreamReader.getEncoding() returns the canonical charset name.
	 * 
	 * @param charset charset name to look up
	 * @return canonical charset name or null
	 */
	private String canonicalCharset(String charset) {
		String rv = null;
		try {
			byte[] emptyBuff = new byte[1];
			InputStream is = new ByteArrayInputStream(emptyBuff);
			InputStreamReader isr = new InputStreamReader(is, charset);
			rv = isr.getEncoding();
		} catch (UnsupportedEncodingException uee) {
		}
		return rv;
	}

	/** Returns true if b2 starts with the bytes of b1. */
	private static boolean hasBytePrefix(byte b1[], byte b2[]) {
		for (int i = 0; i < b1.length; i++) {
			if (i >= b2.length) {
				return false;
			} else if (b1[i] != b2[i]) {
				return false;
			}
		}
		return true;
	}

	/** Read file fully and return its contents in byte array. */
	private byte[] readFile(String fileName) throws SehaException {
		InputStream is = null;
		byte[] rv = null;

		try {
			is = new java.io.FileInputStream(fileName);
			rv = readAll(is);
			is.close();
		} catch (java.io.FileNotFoundException fnfe) {
			throw new SehaException("File " + fileName + " not found");
		} catch (java.io.IOException ioe) {
			throw new SehaException("Unexpected IOException " + ioe.toString());
		}

		return rv;
	}

	/** Test XML encoding detection method main. */
	public static void main(String[] args) throws Exception {
		byte[] xmlBody = new byte[10000];
		int len = System.in.read(xmlBody);
		byte[] body2 = new byte[len];
		System.arraycopy(xmlBody, 0, body2, 0, len);
		System.out.println("xml charset: " + detectXmlEncoding(body2));
	}

	public class HttpUrlLoader implements I_URLLoad {

		private HttpHandler httpManager;

		Logger log;

		/**
		 * Looks up the HTTP manager through the logger's gateway context.
		 * 
		 * @param logger logger used for reporting downloads
		 */
		HttpUrlLoader(Logger logger) throws SehaException {
			log = logger;

			GatewayContext ctx;
			AttributeHolder attrHolder;
			if ((ctx = logger.getContext()) != null
					&& (attrHolder = ctx.getAttributes()) != null
					&& (httpManager = (HttpHandler) attrHolder
							.getAttribute("com.nokia.wap.serverimpl.http.HTTPManager")) != null)
				return;
			throw new SehaException("HTTP Manager not found");
		}

		public byte[] LoadURL(String ourl, String baseurl) throws WMLException {
			HttpRequest httpRequest = null;
			HttpResponse httpResponse;
			ByteArrayOutputStream httpOutput;

			byte zero_result[] = null;

			httpRequest = httpManager.createRequestContext();
			httpResponse = httpManager.createResponseContext();
			httpOutput = new ByteArrayOutputStream();

			log.log(16564231, null, baseurl, ourl);

			try {
				httpRequest.setRequestLine("GET", new URL(new URL(baseurl),
						ourl));
			} catch (MalformedURLException me) {
				log.log(16560147, null, baseurl, ourl, me
						.getMessage());
				throw new WMLException(18);
			}

			httpResponse.setOutput(httpOutput);
			httpManager.handleRequest(httpRequest, httpResponse);
			int code = httpResponse.getCode();
			int stat = httpResponse.getStatus();
			switch (code) {
			case 10:
			case 11:
				if (httpRequest.hasProxy()) {
					log.log(16470033, null, httpRequest
							.getProxyHost()
							+ ":" + httpRequest.getProxyPort());
					log.log(16560147, null, baseurl, ourl,
							"proxy failed");
					throw new WMLException(20);
				} else {
					log.log(16560147, null, baseurl, ourl,
							"Unable to contact host");
					throw new WMLException(19);
				}

			case 1:
				if (stat == 404) {
					log.log(16560147, null, baseurl, ourl,
							"404 - Document Not Found");
					throw new WMLException(22);
				} else if (stat != 200) {
					log.log(16560147, null, baseurl, ourl,
							"HTTP status " + stat);
					throw new WMLException(20);
				}
				try {
					httpOutput.flush();
				} catch (IOException e) {
				}
				zero_result = httpOutput.toByteArray();

				if (zero_result == null) {
					throw new WMLException(20);
				}
				log.log(16568327, null, baseurl, ourl);
				return zero_result;
			default:
				log.log(16560147, null, baseurl, ourl,
						"Error in HTTP Connection: " + code);
				throw new WMLException(20);
			}
		}

	}

}
