package com.nokia.phone.tools.midp.util;

import org.xml.sax.SAXException;

/**
 * Rejects documents whose system id names a format version above maxVersion.
 */
public class VersionDtdResolver extends DtdResolver {

	private float maxVersion;
	
	/**
	 * Creates a resolver that rejects format versions above maxVersion.
	 * 
	 */
	public VersionDtdResolver(String dtdPath, String baseSystemId, float maxVersion) {
		super(dtdPath, baseSystemId);
		this.maxVersion = maxVersion;
	}

	protected void checkSystemId(String systemId) throws SAXException {
		super.checkSystemId(systemId);
		float v;
		// Example: "x/1.2/doc.dtd" gives version 1.2. A missing or non-numeric part yields the
		// generic error.
		String[]toks = systemId.split("/");
		try {
			// The format version is the second to last part of the system id
			v = Float.parseFloat( toks[toks.length-2]);
			if(Float.compare(v, maxVersion)>0){
				throwException("Unsupported format version "+v);
			}
		}
		catch(SAXException sx){
			// Rethrown so the generic catch below does not replace the message.
			throw sx;
		}
		catch (Exception e){
			throwException("No format version information.");
		}
	}
}
