/*
 * Builds descriptor text for one class: the constructor keeps the class and a name derived from
 * it, the setters supply JAR URL and size, and toString fills the shared template.
 */
package com.nokia.phone.sdk.util;

import com.nokia.phone.sdk.UEIConstants;

import java.text.MessageFormat;

public class FakeJAD {
	private final String m_clas;
	private final String m_name;
	private String m_JARURL;
	private long m_JARSize;

	public FakeJAD(String clas) {
		m_clas = clas;
		m_name = FileUtils.resolveClassName(clas);
	}

	public void setJARURL(String JARURL) {
		m_JARURL = JARURL;
	}

	public void setJARSize(long JARSize) {
		m_JARSize = JARSize;
	}

	public String getName() {
		return m_name;
	}

	/**
	 * Placeholders fill in order as {0} name, {1} class, {2} JAR URL and {3} size; call both
	 * setters first, since unset values print as null and 0.
	 */
	public String toString() {
		return
			new MessageFormat(UEIConstants.FAKE_JAD_FILE_PATTERN).format(
				new String[]{m_name, m_clas, m_JARURL, new Long(m_JARSize).toString()}
			).toString();
	}
}
